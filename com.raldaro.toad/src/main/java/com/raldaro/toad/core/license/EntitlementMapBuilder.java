/*
 * Builds a platform-keyed sorted map from stored entitlements, keeping at most one entry per
 * platform and dropping UNDEFINED ones.
 */
package com.raldaro.toad.core.license;

import java.util.Set;
import java.util.TreeMap;

class EntitlementMapBuilder {

    private final Set<IEntitlement> storedEntitlements;

    EntitlementMapBuilder(Set<IEntitlement> storedEntitlements) {
        this.storedEntitlements = storedEntitlements;
    }

    TreeMap<EntitlementPlatform, IEntitlement> build() {
        TreeMap<EntitlementPlatform, IEntitlement> entitlements = new TreeMap<>();
        for (IEntitlement e : storedEntitlements) {
            EntitlementPlatform platform = e.getPlatform();
            // For a platform, the first entitlement seen is kept, so the result depends on the
            // set's iteration order.
            if (!entitlements.containsKey(platform) && platform != EntitlementPlatform.UNDEFINED) {
                entitlements.put(platform, e);
            }
        }
        return entitlements;

    }

}
