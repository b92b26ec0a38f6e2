/*
 * Computes the startup license state once: whether any offline license path is configured, which
 * store to use, the store's initial package, and whether the offline entitlements are usable. A
 * LicenseProcessException from the store is logged and kept in initializationException instead of
 * being thrown, and the package is set to INVALID.
 */
package com.raldaro.toad.core.license;

import com.raldaro.toad.util.logging.Logger;

import java.util.List;

class EntitlementServiceInitializer  {
    final boolean existsLicenseFile;
    final ILicenseStore store;
    LicenseProcessException initializationException;
    final boolean hasValidOfflineFile;
    final EntitlementPackage currentPackage;

    EntitlementServiceInitializer(LicenseStoreProvider provider)  {
        final List<String> offlineLicensePaths = provider.getLicensePaths();
        existsLicenseFile = !offlineLicensePaths.isEmpty();
        // A non-empty path list selects the offline store; otherwise the online store backed by
        // the license file from preferences is used.
        ILicenseStore tmpStore = existsLicenseFile ? provider.createOfflineStore() : provider.createOnlineStore();
        EntitlementPackage tmpPackage = EntitlementPackage.FREE;
        try {
            tmpPackage = tmpStore.getInitialPackage();
        } catch (LicenseProcessException e) {
            initializationException = e;
            tmpPackage = EntitlementPackage.INVALID;
            Logger.getLogger(getClass()).error(e);
        }
        currentPackage = tmpPackage;
        // Both conditions must hold, so an online store never counts as a valid offline file.
        hasValidOfflineFile = existsLicenseFile && currentPackage.containsNotExpiredNotCorruptedEntitlements();
        store = tmpStore;
    }
    
}
