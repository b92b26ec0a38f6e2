/*
 * Narrows build to return a MySQL primary key constraint; no setters are declared, so the
 * factory's arguments supply all data.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPrimaryKeyConstraint;

public interface IMySqlPrimaryKeyBuilder extends IObjectBuilder {

	public IMySqlPrimaryKeyConstraint build();

}
