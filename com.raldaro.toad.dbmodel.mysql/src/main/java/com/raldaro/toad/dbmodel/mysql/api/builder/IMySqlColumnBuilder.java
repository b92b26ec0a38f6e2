/*
 * Narrows the generic object builder's build result to a MySQL column, so callers get the column
 * type without a cast.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;

public interface IMySqlColumnBuilder extends IObjectBuilder {

	@Override
	public IMySqlColumn build();
}
