package com.raldaro.toad.core.license;

/**
 * Called once after each successful rebuild of the current package.
 */
public interface LicenseUpdateObserver {
    void licenseUpdated();
}
