/*
 * Describes the MySQL 5.7 platform: a lazily built singleton with version 5.7.0 and id MYSQL_5_7.
 * It creates MySQL 5.7 database models per connector and exposes the MySQL 5.7 builder factory,
 * and it relies on the MySQL base class for the database system, version matching and compare
 * settings.
 */
package com.raldaro.toad.dbmodel.mysql.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.builder.MySql57BuilderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57DbModel;

public class MySql57Platform extends MySqlPlatform {

	private static final long serialVersionUID = 1196113221181676406L;

	private final Version version;

	/*
	 * PLATFORM ID
	 */
	private final String PLATFORM_ID = "MYSQL_5_7";

	private MySql57Platform()
	{
		// The patch is 0; only major and minor take part in platform version matching.
		version = new Version(5, 7, 0);
	}

	@Override
	public Version getVersion()
	{
		return version;
	}

	public IDbModel createDbModel(IConnector connector)
	{
		// Each call returns a fresh model bound to the given connector.
		return new MySql57DbModel(connector);
	}

	public String getId()
	{
		return PLATFORM_ID;
	}

	/**
	 * Returns the singleton instance of class MySql57Platform
	 */
	public static MySql57Platform getInstance()
	{
		// The holder is loaded on the first call, so the platform is built lazily and only once.
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder
	{
		private static MySql57Platform INSTANCE = new MySql57Platform();
	}
	
    @Override
    public IMySqlCommonBuilderFactory getDboBuilderFactory()
    {
    	return MySql57BuilderFactory.getInstance();
    }

}
