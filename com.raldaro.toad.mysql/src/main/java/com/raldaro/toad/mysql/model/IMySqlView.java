/*
 * Declares a MySQL view as a queryable whose SQL SECURITY restriction type is settable.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IView;

public interface IMySqlView extends IView, IMySqlQueryable {

	void setRestrictionType(String restrictionType);

	/**
	 * @return - SQL SECURITY [ DEFINER | INVOKER ]
	 */
	String getRestrictionType();
}
