/*
 * Contract for queryable relations. It gives access to their columns and triggers as collections
 * and narrows the detail to the queryable detail type.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.postgre.model.detail.PgQueryableDetail;

public interface IPgQueryable extends ISqlQueryable {

	public IDboCollection<IPgColumn> getColumns();

	@Override
	public PgQueryableDetail getDetail();

	public IDboCollection<PgTrigger> getTriggers();
}
