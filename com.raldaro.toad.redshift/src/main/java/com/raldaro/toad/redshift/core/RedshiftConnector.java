/*
 * PostgreSQL connector specialised for Redshift: it reports a fixed auto-commit state and a UTF-8
 * charset, and can create a fresh Redshift connector for the same platform family.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.connector.AlwaysOnAutoCommitState;
import com.raldaro.toad.core.connector.IAutoCommitState;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.PgPlatformFamily;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.nio.charset.Charset;
import java.util.UUID;

public class RedshiftConnector extends PgConnector {

    public RedshiftConnector(IDbPlatform platform, UUID id, Origin origin, PerformanceProperties performanceProperties) {
        super(platform, id, origin, performanceProperties);
    }

    public RedshiftConnector(PgPlatformFamily platformFamily, UUID id, Origin origin, PerformanceProperties performanceProperties) {
        super(platformFamily, id, origin, performanceProperties);
    }

    @Override
    public IAutoCommitState getAutoCommitState() {
        // Returns the shared always-on state object, the same one for every connection.
        return AlwaysOnAutoCommitState.getInstance();
    }

    @Override
    public AbstractConnector createConnector() {
        // Takes the family from platform when that is set, otherwise from the platformFamily
        // field; either way it must be a RedshiftPlatformFamily or the cast fails. The new
        // connector gets a null id, Origin.DEFAULT and new performance properties.
        return new RedshiftConnector((RedshiftPlatformFamily) (platform != null ? platform.getFamily() : platformFamily), null, Origin.DEFAULT,
                DatabaseSystemCoreFactories.getFactory(DatabaseSystem.REDSHIFT).createPerformanceProperties());
    }

    @Override
    public Charset getDatabaseCharset() {
        // Fixed to UTF-8 without asking the server.
        return Charset.forName("UTF-8");
    }
}
