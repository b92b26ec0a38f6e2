package com.raldaro.toad.dbmodel;

import org.eclipse.core.runtime.Plugin;

public class DbModelActivator extends Plugin {
    /**
     * Set when the framework creates the activator and returned by getDefault.
     */
    private static DbModelActivator plugin;

    public DbModelActivator() {
        plugin = this;
    }

    public static DbModelActivator getDefault() {
        return plugin;
    }
}
