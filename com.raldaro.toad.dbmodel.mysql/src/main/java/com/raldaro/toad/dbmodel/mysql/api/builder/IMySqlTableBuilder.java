/*
 * Narrows the generic object builder's build result to a MySQL table, with no further setters
 * declared.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

public interface IMySqlTableBuilder extends IObjectBuilder {

	@Override
	public IMySqlTable build();

}
