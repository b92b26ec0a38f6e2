/*
 * Describes the MySQL 5.6 platform as a singleton created on first use, reporting version 5.6.0
 * and id MYSQL_5_6. It creates MySQL 5.6 database models bound to a connector and returns the
 * MySQL 5.6 builder factory; the rest of its behaviour is inherited from the MySQL base platform.
 */
package com.raldaro.toad.dbmodel.mysql.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.builder.MySql56BuilderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.database.MySql56DbModel;

public class MySql56Platform extends MySqlPlatform {

	private static final long serialVersionUID = 2488524597230412573L;
	
	private final Version version;
	
	private final String PLATFORM_ID = "MYSQL_5_6";
	
	/**
	 * The private constructor keeps the holder instance as the single platform object.
	 */
	private MySql56Platform() {
        version = new Version(5,6,0);
    }

	@Override
	public Version getVersion() {
		return version;
	}
	
    public IDbModel createDbModel(IConnector connector) {
        // A new model is built on every call, bound to the connector that is passed in.
        return new MySql56DbModel(connector);
    }
	

	public String getId() {
		return PLATFORM_ID;
	}
	
	/**
	 * Returns the singleton instance of class MySql56Platform
	 */
    public static MySql56Platform getInstance()
    {
        // The first call triggers holder class initialization, which the JVM performs once and
        // thread-safely.
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder
    {
        private static MySql56Platform INSTANCE = new MySql56Platform();
    }

    
    
    @Override
    public IMySqlCommonBuilderFactory getDboBuilderFactory()
    {
    	return MySql56BuilderFactory.getInstance();
    }

}
