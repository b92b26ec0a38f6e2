package com.raldaro.toad.dbmodel.maria.api.builder;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;

/**
 * Extends the shared MySQL-family builder factory with a MariaDB-specific user builder.
 */
public interface IMariaBuilderFactory extends IMySqlCommonBuilderFactory
{
	/** Creates Builder which does provide methods to build a new user object **/
	IMariaUserBuilder user( String userName, String host, IDbModel model );
}
