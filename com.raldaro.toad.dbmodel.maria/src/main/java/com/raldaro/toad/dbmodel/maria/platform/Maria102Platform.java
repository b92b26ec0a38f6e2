/*
 * Describes the MariaDB 10.2 platform as a single shared instance. It reports version 10.2.0 and
 * the id MARIADB_10_2, creates a new 10.2 database model for each connector it is given, and hands
 * out the 10.2 builder factory. The constructor is private, so getInstance is the only way to get
 * the instance.
 */
package com.raldaro.toad.dbmodel.maria.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.builder.IMariaBuilderFactory;
import com.raldaro.toad.dbmodel.maria.api.maria102.builder.Maria102BuilderFactory;
import com.raldaro.toad.dbmodel.maria.impl.maria102.database.Maria102DbModel;

public class Maria102Platform extends MariaPlatform 
{
    
    private static final long serialVersionUID = 1196113221181676406L;
    private final Version version;
    
    private final String PLATFORM_ID = "MARIADB_10_2";
    
    /**
     * Private constructor
     */
    private Maria102Platform()
    {
        // The patch level 0 does not affect compatibility, because
        // MariaPlatform.isSameMajorMinorVersion compares only 10 and 2.
        version = new Version(10, 2, 0);
    }

    @Override
    public Version getVersion()
    {
        return version;
    }

    @Override
    public IDbModel createDbModel(IConnector connector) 
    {
        return new Maria102DbModel(connector);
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
    public static Maria102Platform getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder
    {
        /**
         * Built on the first getInstance call; JVM class initialization does this once, even under
         * concurrent calls.
         */
        private static Maria102Platform INSTANCE = new Maria102Platform();
    }
    
    @Override
    public IMariaBuilderFactory getDboBuilderFactory() 
    {
        return Maria102BuilderFactory.getInstance();
    }

}
