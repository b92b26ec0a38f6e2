/*
 * Adds one abstract method to the common MySQL builder factory, creating a user builder from user
 * name, host and model.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.IDbModel;

public interface IMySqlBuilderFactory extends IMySqlCommonBuilderFactory {
	
	public IMySqlUserBuilder user(String username, String host, IDbModel model);

}
