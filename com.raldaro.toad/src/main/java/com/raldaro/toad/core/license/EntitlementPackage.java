/*
 * Holds at most one entitlement per platform in a sorted map and answers license questions for a
 * platform. A lookup tries the platform's own entry first. It uses COMMON instead when COMMON
 * expires later or the platform has no entry, and builds a free entitlement when neither exists.
 * INVALID and FREE are single-entry packages keyed on COMMON.
 */
package com.raldaro.toad.core.license;

import com.raldaro.toad.core.license.feature.IFeatureContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class EntitlementPackage {

    private final TreeMap<EntitlementPlatform, IEntitlement> entitlements;

    public EntitlementPackage(TreeMap<EntitlementPlatform, IEntitlement> entitlements) {
        this.entitlements = entitlements;
    }

    public EntitlementPackage(EntitlementPlatform platform, IEntitlement entitlement) {
        this.entitlements = new TreeMap<>();
        this.entitlements.put(platform, entitlement);
    }

    public IEntitlement get(EntitlementPlatform platform) {
        if (entitlements.containsKey(platform)) {
            IEntitlement platformEntitlement = entitlements.get(platform);
            IEntitlement common = entitlements.get(EntitlementPlatform.COMMON);
            // Example: a platform entry with expiry 10 and COMMON with expiry 40 returns COMMON.
            // On equal expiries the platform's own entry is kept.
            if (common != null && common.getExpiry() > platformEntitlement.getExpiry()) {
                return common;
            }
            return platformEntitlement;
        } else if (entitlements.containsKey(EntitlementPlatform.COMMON)) {
            return entitlements.get(EntitlementPlatform.COMMON);
        }

        // A new free entitlement is made on each miss, and nothing is added to the map.
        return new FreeEntitlement(platform);
    }

    public boolean isValidCommercial(IFeatureContext context) {
        // For COMMON, any commercially valid entry in the package counts, not only the COMMON
        // entry.
        if (context.getPlatform() == EntitlementPlatform.COMMON) {
            return containsNotExpiredNotCorruptedEntitlements();
        }
        return get(context.getPlatform()).isNotExpiredNotCorruptedNotFree();
    }

    public boolean containsNotExpiredNotCorruptedEntitlements() {
        for (IEntitlement entitlement : entitlements.values()) {
            if (entitlement.isNotExpiredNotCorruptedNotFree()) {
                return true;
            }
        }
        return false;
    }

    /**
     * FREE-type entries are left out, and the returned view cannot be modified.
     */
    public Collection<IEntitlement> getEntitlements() {
        List<IEntitlement> ls = new ArrayList<>();
        for (IEntitlement e : entitlements.values()) {
            if (e.getType() != EntitlementType.FREE) {
                ls.add(e);
            }
        }
        return Collections.unmodifiableCollection(ls);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof EntitlementPackage)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Equality is map equality, so it rests on the entries' own equals.
        return entitlements.equals(((EntitlementPackage) obj).entitlements);
    }

    public boolean hasCorruptedLicense() {
        return entitlements.values().stream().anyMatch(e -> e.isCorrupted());
    }

    @Override
    public final int hashCode() {
        // Seeded with the size plus 31 times each entry's hash; the sum ignores order, so equal
        // maps give equal hashes.
        int hash = entitlements.size();
        for (IEntitlement l : entitlements.values()) {
            hash += l.hashCode() * 31;
        }

        return hash;
    }

    public int getLicenseNumbersHash() {
        StringBuilder buffer = new StringBuilder();
        // Concatenates the resolved license number for each database platform in declaration
        // order, so COMMON and free fallbacks also feed the hash.
        EntitlementPlatform.databasePlatforms().forEach(p -> buffer.append(get(p).getLicenseNumber()));
        return buffer.toString().hashCode();
    }

    public boolean containsValidPurchased() {
        // Counts only non-FREE entries whose type is purchased and that are neither expired nor
        // corrupted.
        if (getEntitlements().stream().filter(e -> e.getType().isPurchased()).filter(e -> e.isNotExpiredNotCorruptedNotFree()).count() != 0) {
            return true;
        }
        return false;
    }

    public static final EntitlementPackage INVALID = new EntitlementPackage(EntitlementPlatform.COMMON, InvalidEntitlement.getInstance());

    public static final EntitlementPackage FREE = new EntitlementPackage(EntitlementPlatform.COMMON, FreeEntitlement.getInstance());

}
