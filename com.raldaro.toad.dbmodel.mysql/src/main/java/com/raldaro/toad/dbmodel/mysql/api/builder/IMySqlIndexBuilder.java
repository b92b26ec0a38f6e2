/*
 * Narrows the generic object builder's build result to a MySQL index, with no further setters
 * declared.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;

public interface IMySqlIndexBuilder extends IObjectBuilder {

	@Override
	public IMySqlIndex build();
	
}
