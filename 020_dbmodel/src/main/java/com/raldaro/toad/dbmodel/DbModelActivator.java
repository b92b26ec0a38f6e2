package com.raldaro.toad.dbmodel;

import org.eclipse.core.runtime.Plugin;

public class DbModelActivator extends Plugin {
    /**
     * Created eagerly when the class loads and returned by getDefault.
     */
    private static DbModelActivator plugin = new DbModelActivator();

    public static DbModelActivator getDefault() {
        return plugin;
    }
}
