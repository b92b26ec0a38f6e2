package com.raldaro.toad.execution;

/*
 * This interface is used for performance purposes. It is needed to pass different ITreeLoadEvent because some of them might not be used.
 * Thus, any loader methods that are invoked will be only those that need to be loaded 
 */

public interface IPerformanceProperties {
    /**
     * Lists every object that can be loaded, not only the root objects.
     */
    IObjectsToLoad[] getAllObjects();

    /**
     * @return The root objects in the tree
     */
    IObjectsToLoad[] getRootObjects();

    /*
     * Returns a boolean flag indicating if the indicated loading task needs to be performed
     */
    boolean loadObject(IObjectsToLoad object);

    /**
     * Turns the loading of one object on or off.
     */
    void setLoadObject(IObjectsToLoad object, boolean load);
}
