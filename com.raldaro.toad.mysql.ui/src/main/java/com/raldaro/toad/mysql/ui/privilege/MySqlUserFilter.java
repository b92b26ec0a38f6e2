/*
 * Filters a viewer by display name for MySQL users; any other element yields an empty name
 * instead.
 */
package com.raldaro.toad.mysql.ui.privilege;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.ui.filters.TViewerFilter;

public class MySqlUserFilter extends TViewerFilter {

	@Override
	protected String getValidatedObjectName(Object element) {
		if(element instanceof IMySqlUser){
			return DboNameFactory.createDisplayName((IDbo)element); 
		}
		return "";
	}
}
