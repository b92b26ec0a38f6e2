/*
 * Narrows build to return a MySQL foreign key constraint; no setters are declared, so all data
 * arrives through the factory's arguments.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;

public interface IMySqlForeignKeyBuilder extends IObjectBuilder {

	public IMySqlForeignKeyConstraint build();

}
