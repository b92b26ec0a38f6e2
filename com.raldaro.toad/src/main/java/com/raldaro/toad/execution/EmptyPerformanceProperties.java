package com.raldaro.toad.execution;

/*
 * This class is used when a loader does not need the loading parameters provided by an IPerformanceProperties interface, however, the loading "algorithm" is shared among other loaders which
 * do need the aforementioned interface
 */

public class EmptyPerformanceProperties extends PerformanceProperties {
    /**
     * Disables loading: it lists no objects, loads none and ignores every setting.
     */
    private static final long serialVersionUID = 1L;
    private static final IObjectsToLoad[] NO_OBJECS = new IObjectsToLoad[0];

    @Override
    public IObjectsToLoad[] getAllObjects() {
        return NO_OBJECS;
    }

    @Override
    public IObjectsToLoad[] getRootObjects() {
        return NO_OBJECS;
    }

    @Override
    public boolean loadObject(IObjectsToLoad object) {
        return false;
    }

    /**
     * A no-op, so loadObject keeps returning false.
     */
    @Override
    public void setLoadObject(IObjectsToLoad object, boolean load) {
    }
}
