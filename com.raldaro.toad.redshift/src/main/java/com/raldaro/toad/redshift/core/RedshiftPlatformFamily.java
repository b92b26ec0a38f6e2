/*
 * Redshift's platform family is created and loaded with adapters once, when the class initialises,
 * and is then shared through getInstance. Its adapters come from the Redshift driver store and
 * from the driver named by a system property, and they are saved back to the same store. The
 * driver path is kept in a preference node separate from PostgreSQL's, and the family creates
 * Redshift connectors and adapters for the rest of the plugin.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.postgre.core.PgPlatformFamily;
import com.raldaro.toad.redshift.core.sql.RedshiftAdapter;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.util.PrefStoreSaver;
import com.raldaro.toad.util.string.Str;

import java.util.UUID;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;

public class RedshiftPlatformFamily extends PgPlatformFamily {

    private static final String JDBC_DRIVER_PROPERTY = "com.raldaro.toad.jdbc.redshift";

    /**
     * Declared before the static block, so it is already set if initializeAdapters asks for the
     * empty adapter.
     */
    public static final RedshiftAdapter EMPTY_REDSHIFT = new RedshiftAdapter("");
    private static RedshiftPlatformFamily instance = null;

    static {
        instance = new RedshiftPlatformFamily();
        // System.getProperty yields null when the property is unset, and that null is passed on as
        // it is.
        instance.initializeAdapters(RedshiftDriverStore.getInstance().getDrivers(), System.getProperty(JDBC_DRIVER_PROPERTY));
    }

    public IConnector createConnector(UUID connectorId, Origin origin) {
        // Each connector is bound to this family and gets new performance properties from the
        // factory registered for REDSHIFT.
        return new RedshiftConnector(this, connectorId, origin,
                DatabaseSystemCoreFactories.getFactory(DatabaseSystem.REDSHIFT).createPerformanceProperties());
    }

    @Override
    public DatabaseSystem getId() {
        return DatabaseSystem.REDSHIFT;
    }

    @Override
    protected void storeAdaptersToStore() {
        RedshiftDriverStore.getInstance().store(getAdapters());
    }

    @Override
    protected void addFoundDrivers() {
        // do nothing
    }

    @Override
    protected String getJdbcDriverPropertyID() {
        return JDBC_DRIVER_PROPERTY;
    }

    public static RedshiftPlatformFamily getInstance() {
        return instance;
    }

    @Override
    protected AbstractDatabaseAdapter getEmptyAdapter() {
        return EMPTY_REDSHIFT;
    }

    @Override
    public AbstractDatabaseAdapter createAdapter(String path) {
        return new RedshiftAdapter(path);
    }

    @Override
    public String getDriverPath() {
        // Looks up driverPath under the bundle qualifier plus ".redshift", trying the instance
        // scope before the default scope; null is the fallback when neither scope has a value.
        String driverPath = Platform.getPreferencesService().getString(getBundleQualifier() + ".redshift", "driverPath",
                null, new IScopeContext[] { InstanceScope.INSTANCE, DefaultScope.INSTANCE });
        // Any value that Str.isEmpty reports as empty is returned as "".
        return Str.isEmpty(driverPath) ? "" : driverPath;
    }

    /**
     * Stored where getDriverPath reads it, apart from PostgreSQL's driver path.
     */
    @Override
    protected void storeDriverPathToPreferences(String path) {
        new PrefStoreSaver(getBundleQualifier() + ".redshift").storeValue("driverPath", path);
    }
}
