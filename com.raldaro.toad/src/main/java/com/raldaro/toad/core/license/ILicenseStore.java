/*
 * Backing source of entitlements. getInitialPackage loads at startup, storeLicenses replaces the
 * content, and getStoredEntitlements returns the set that was loaded last.
 */
package com.raldaro.toad.core.license;

import java.util.Set;

interface ILicenseStore {
    void storeLicenses(String licenses) throws LicenseProcessException;
    Set<IEntitlement> getStoredEntitlements();
    EntitlementPackage getInitialPackage() throws LicenseProcessException;
}
