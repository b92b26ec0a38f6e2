/*
 * Describes the MySQL 5.5 platform as a lazily created singleton with version 5.5.0 and id
 * MYSQL_5_5. It builds MySQL 5.5 database models for a connector and hands out the shared MySQL
 * 5.5 builder factory, while version matching and compare support come from the MySQL base class.
 */
package com.raldaro.toad.dbmodel.mysql.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.builder.MySql55BuilderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.database.MySql55DbModel;

public class MySql55Platform extends MySqlPlatform {

	private static final long serialVersionUID = -8195269113701223531L;
	
	private final Version version;
	
	private final String PLATFORM_ID = "MYSQL_5_5";
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain the platform.
	 */
	private MySql55Platform() {
        version = new Version(5,5,0);
    }

	@Override
	public Version getVersion() {
		return version;
	}
	
    public IDbModel createDbModel(IConnector connector) {
        return new MySql55DbModel(connector);
    }
	

	public String getId() {
		return PLATFORM_ID;
	}
	
	/**
	 * Returns the singleton instance of class MySql55Platform
	 */
    public static MySql55Platform getInstance()
    {
        // The holder class, and with it the instance, is initialized on the first call only; JVM
        // class initialization makes that creation thread-safe.
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder
    {
        private static MySql55Platform INSTANCE = new MySql55Platform();
    }

    @Override
    public IMySqlCommonBuilderFactory getDboBuilderFactory()
    {
    	return MySql55BuilderFactory.getInstance();
    }
}
