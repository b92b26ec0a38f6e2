/*
 * Stores load flags as string properties keyed by each object's name(): setLoadObject writes
 * "true" or "false", and loadObject reads the value back, treating an absent key as false. Both
 * object lists are empty here.
 */
package com.raldaro.toad.execution;

import java.util.Properties;

public class PerformanceProperties extends Properties implements IPerformanceProperties {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean loadObject(IObjectsToLoad object) {
        // Boolean.valueOf treats every value except a case-insensitive "true" as false.
        return Boolean.valueOf(getProperty(object.name(), "false"));
    }

    @Override
    public void setLoadObject(IObjectsToLoad object, boolean load) {
        setProperty(object.name(), Boolean.valueOf(load).toString());
    }

    @Override
    public IObjectsToLoad[] getRootObjects() {
        return new IObjectsToLoad[0];
    }

    @Override
    public IObjectsToLoad[] getAllObjects() {
        return new IObjectsToLoad[0];
    }
}
