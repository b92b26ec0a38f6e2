/*
 * Describes the MariaDB 10.1 platform as a single shared instance. It reports version 10.1.0 and
 * the id MARIADB_10_1, builds a 10.1 database model for a given connector, and hands out the 10.1
 * builder factory. The constructor is private, so getInstance is the only way to get the instance.
 */
package com.raldaro.toad.dbmodel.maria.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.builder.IMariaBuilderFactory;
import com.raldaro.toad.dbmodel.maria.api.maria101.builder.Maria101BuilderFactory;
import com.raldaro.toad.dbmodel.maria.impl.maria101.database.Maria101DbModel;

public class Maria101Platform extends MariaPlatform
{
    private static final long serialVersionUID = 2488524597230412573L;

    private final Version version;
    
    private final String PLATFORM_ID = "MARIADB_10_1";
    
    /**
     * Private constructor
     */
    private Maria101Platform()
    {
        version = new Version(10, 1, 0);
    }

    @Override
    public Version getVersion()
    {
        return version;
    }

	@Override
	public IDbModel createDbModel(IConnector connector) 
	{
		// Each call creates a new model object, and the platform keeps no reference to it.
		return new Maria101DbModel(connector);
	}

	@Override
	public String getId()
	{
		return PLATFORM_ID;
	}
	
    /**
     * Get class instance though 'Initialization-on-demand holder idiom'
     * 
     * @return
     */
    public static Maria101Platform getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder
    {
        /**
         * Created the first time LazyHolder is touched; JVM class initialization does this once,
         * even under concurrent calls.
         */
        private static Maria101Platform INSTANCE = new Maria101Platform();
    }

	@Override
	public IMariaBuilderFactory getDboBuilderFactory() 
	{
		return Maria101BuilderFactory.getInstance();
	}
}
