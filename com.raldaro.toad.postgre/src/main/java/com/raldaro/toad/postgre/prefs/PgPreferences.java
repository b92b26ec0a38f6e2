/*
 * Holds the PostgreSQL driver-path preference in a lazily created singleton. It is backed by a
 * preference store and by a default driver location under the plugin's state directory.
 * initializeDefaultPreferences seeds the default value; storeDriver and getDriverPath then write
 * and read the value under the same key.
 */
package com.raldaro.toad.postgre.prefs;

import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.postgre.detectors.PgInstallationRegistry;
import com.raldaro.toad.prefs.DefaultDriverLocation;
import com.raldaro.toad.util.PrefStoreSaver;

public final class PgPreferences
{
    private static PgPreferences instance;

    private volatile boolean initialized = false;
    private final PrefStoreSaver store;
    private final DefaultDriverLocation defaultDriver;

    public static synchronized PgPreferences getInstance()
    {
        if (instance == null) {
            instance = new PgPreferences();
        }
        return instance;
    }

    private PgPreferences()
    {
        this.store = new PrefStoreSaver("com.raldaro.toad.postgre.core");
        this.defaultDriver = new DefaultDriverLocation(PostgrePlugin.getDefault().getStateLocation().toFile().toString());
    }

    public synchronized void initializeDefaultPreferences()
    {
        // Later calls return at once, so the default location is resolved and stored at most once
        // per instance.
        if (initialized) {
            return;
        }
        // The distributed driver is saved only when no default location exists yet, so an existing
        // default is kept.
        if (!defaultDriver.existsDefaultLocation()) {
            defaultDriver.saveDefaultLocation(PgInstallationRegistry.getInstance().getDistributedDefaultDriver());
        }

        // The location goes in as a default value rather than through storeValue, which
        // storeDriver uses for the user's choice.
        store.storeDefaultValue(IConstants.PREFERENCE_DRIVER, defaultDriver.getDefaultLocation());

        initialized = true;
    }

    public void storeDriver(String driver)
    {
        store.storeValue(IConstants.PREFERENCE_DRIVER, driver);
    }

    public String getDriverPath()
    {
        return store.getString(IConstants.PREFERENCE_DRIVER);
    }

    public interface IConstants
    {
        String PREFERENCE_DRIVER = "driverPath";
    }
}
