/*
 * Joins two anonymous implementations: the empty store goes into a LicenseStoreProvider, which
 * feeds an EntitlementServiceInitializer and then an EntitlementService. Each call builds new
 * provider, initializer and service objects. Overriding the package-private createOnlineStore
 * works only because this class is in the same package.
 */
package com.raldaro.toad.core.license;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds an entitlement service whose online licence store holds no licence and accepts nothing.
 */
public final class LicenceFixture {

    private LicenceFixture() {
    }

    public static EntitlementService serviceWithoutLicences() {
        // storeLicenses drops what it is given, and getStoredEntitlements returns a new empty set
        // on each call, so nothing stored during a test is ever read back.
        ILicenseStore empty = new ILicenseStore() {
            @Override
            public void storeLicenses(String licenses) {
            }

            @Override
            public Set<IEntitlement> getStoredEntitlements() {
                return new TreeSet<>();
            }

            @Override
            public EntitlementPackage getInitialPackage() {
                return new EntitlementPackage(new EntitlementMapBuilder(new TreeSet<>()).build());
            }
        };
        return new EntitlementService(new EntitlementServiceInitializer(new LicenseStoreProvider() {
            @Override
            public List<String> getLicensePaths() {
                return List.of();
            }

            @Override
            ILicenseStore createOnlineStore() {
                return empty;
            }
        }));
    }
}
