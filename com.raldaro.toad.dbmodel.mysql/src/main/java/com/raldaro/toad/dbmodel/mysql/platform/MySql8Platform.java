/*
 * Describes the MySQL 8 platform as a lazily created singleton with version 8.0.0 and id MYSQL_8.
 * It builds MySQL 8 database models for a connector and returns the MySQL 8 builder factory;
 * shared MySQL behaviour comes from the base platform class.
 */
package com.raldaro.toad.dbmodel.mysql.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.builder.MySql8BuilderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.database.MySql8DbModel;

public class MySql8Platform extends MySqlPlatform {

	private static final long serialVersionUID = 4131123488158725251L;
	
	private final Version version;
	
	private final String PLATFORM_ID = "MYSQL_8";
	
	private MySql8Platform() {
        // Because matching ignores the patch, any 8.0.x server version matches this platform, but
        // 8.1 does not.
        version = new Version(8, 0, 0);
    }

	@Override
	public Version getVersion() {
		return version;
	}
	
    public IDbModel createDbModel(IConnector connector) {
        // Produces a new MySQL 8 model per call, tied to the supplied connector.
        return new MySql8DbModel(connector);
    }
	

	public String getId() {
		return PLATFORM_ID;
	}
	
	/**
	 * Returns the singleton instance of class MySql8Platform
	 */
    public static MySql8Platform getInstance()
    {
        // The holder class initializes once on first access, giving a lazy, thread-safe singleton.
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder
    {
        private static MySql8Platform INSTANCE = new MySql8Platform();
    }

	@Override
	public IMySqlCommonBuilderFactory getDboBuilderFactory()
	{
		return MySql8BuilderFactory.getInstance();
	}
}
