package com.raldaro.toad.execution;

public interface IObjectsToLoad {
    /*
     * Returns an array of the sub objects a specific object has to load
     */
    Object[] getChildren();

    /*
     * User-friendly name
     */
    String getDisplayName();

    /*
     * Returns a priority value
     */
    int getPriority();

    /*
     * Name of the class
     */
    String getTypeName();

    /*
     * Name of the object
     */
    String name();

}
