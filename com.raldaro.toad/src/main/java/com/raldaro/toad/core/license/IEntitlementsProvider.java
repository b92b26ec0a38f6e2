/*
 * Read access to the raw entitlements and to the package built from them.
 */
package com.raldaro.toad.core.license;

import java.util.Set;

public interface IEntitlementsProvider {
    Set<IEntitlement> getEntitlements();
    EntitlementPackage getCurrentPackage();
}
