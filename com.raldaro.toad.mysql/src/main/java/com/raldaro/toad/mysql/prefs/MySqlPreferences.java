/*
 * Keeps the MySQL driver path preference in one lazily created, lock-guarded singleton. On its
 * first run, initializeDefaultPreferences makes sure a default driver location exists, taking the
 * registry's distributed driver when none is saved, and records it as the default value under
 * driverPath. storeDriver and getDriverPath then write and read that same key. Creating the
 * singleton asks MySqlPlugin.getDefault() for its state location, so the first getInstance call
 * needs that plugin object to be available.
 */
package com.raldaro.toad.mysql.prefs;

import com.raldaro.toad.mysql.MySqlPlugin;
import com.raldaro.toad.mysql.detectors.MySqlInstallationRegistry;
import com.raldaro.toad.prefs.DefaultDriverLocation;
import com.raldaro.toad.util.PrefStoreSaver;

public final class MySqlPreferences
{

    private static MySqlPreferences instance;
    /**
     * Set only after the default has been stored, so a call that throws before the end lets a
     * later call try again.
     */
    private volatile boolean initialized = false;
    private final PrefStoreSaver store = new PrefStoreSaver(
        "com.raldaro.toad.mysql.core");
    private final DefaultDriverLocation defaultDriver =
        new DefaultDriverLocation(MySqlPlugin.getDefault().getStateLocation()
            .toFile().toString());

    public interface IConstants
    {
        String PREFERENCE_DRIVER = "driverPath";
    }

    public static synchronized MySqlPreferences getInstance()
    {

        if (instance == null)
        {
            instance = new MySqlPreferences();
        }

        return instance;
    }

    private MySqlPreferences()
    {
    }

    public synchronized void initializeDefaultPreferences()
    {

        if (initialized)
        {
            return;
        }

        // The registry's driver is saved only when no location exists, so a location already on
        // disk is kept across restarts.
        if (!this.defaultDriver.existsDefaultLocation())
        {
            this.defaultDriver
                .saveDefaultLocation(MySqlInstallationRegistry.getInstance()
                    .getDistributedDefaultDriver());
        }

        this.store.storeDefaultValue(IConstants.PREFERENCE_DRIVER,
            this.defaultDriver.getDefaultLocation());

        this.initialized = true;
    }

    public void storeDriver(String driver)
    {

        this.store.storeValue(IConstants.PREFERENCE_DRIVER, driver);
    }

    public String getDriverPath()
    {

        return this.store.getString(IConstants.PREFERENCE_DRIVER);
    }

}
