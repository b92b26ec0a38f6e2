/*
 * Full entitlement view: expiry checks, warning windows and type on top of the descriptive data.
 * It is comparable so that stores can keep entitlements in sorted sets.
 */
package com.raldaro.toad.core.license;

public interface IEntitlement extends Comparable<IEntitlement>, IEntitlementData{
    long getDaysToExpire();
    long getExpiry();
    boolean isExpired();
    boolean isIn5DaysExpirationInterval();
    EntitlementType getType();
    boolean isNotExpiredNotCorruptedNotFree();
    boolean isIn30DaysExpirationInterval();
}
