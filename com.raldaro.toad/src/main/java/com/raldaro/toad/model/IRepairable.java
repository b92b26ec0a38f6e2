package com.raldaro.toad.model;

/**
 * Repairable Model objects implement this interface
 */
public interface IRepairable {

    /**
     * Tells callers whether a repair may be offered for this object.
     */
    public boolean isRepairSupported();
}
