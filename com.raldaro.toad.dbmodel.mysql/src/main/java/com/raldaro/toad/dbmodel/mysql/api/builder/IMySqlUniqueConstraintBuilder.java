/*
 * Narrows build to return a MySQL unique constraint; no setters are declared, so the factory's
 * arguments supply the columns.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlUniqueConstraint;

public interface IMySqlUniqueConstraintBuilder extends IObjectBuilder {

	@Override
	public IMySqlUniqueConstraint build();

}
