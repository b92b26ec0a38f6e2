/*
 * Reads entitlements from the license file paths given at construction, through the configuration,
 * one entitlement per path, and keeps them in a sorted set. Both the initial load and
 * storeLicenses simply reread every path, so the license text passed to storeLicenses is not used.
 */
package com.raldaro.toad.core.license;

import com.raldaro.toad.configuration.IConfiguration;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class OfflineLicenseStore implements ILicenseStore{

    private final List<String> licenseFilePaths;
    private final IConfiguration configuration;
    /**
     * Empty until reload runs, and then replaced as a whole rather than modified.
     */
    private Set<IEntitlement> entitlements = new TreeSet<>();

    OfflineLicenseStore(IConfiguration configuration, List<String> paths) {
        this.licenseFilePaths = paths;
        this.configuration = configuration;
    }
    

    @Override
    public EntitlementPackage getInitialPackage() throws LicenseProcessException {
        reload();
        return new EntitlementPackage(new EntitlementMapBuilder(getStoredEntitlements()).build());
    }

    @Override
    public Set<IEntitlement> getStoredEntitlements() {
        return entitlements;
    }

    @Override
    public void storeLicenses(String licenses) throws LicenseProcessException {
        reload();
    }
    
    private void reload() throws LicenseProcessException {
        // The new entitlements are built in a local set and assigned only at the end, so if
        // reading any path throws, the previous entitlements stay in place.
        Set<IEntitlement> set = new TreeSet<>();
        for(String path : licenseFilePaths) {
            set.add(configuration.getOfflineEntitlement(path));
        }
        this.entitlements = set;
    }

}
