/*
 * Placeholder entitlement for license data that could not be read. It is always corrupted but not
 * expired, has type FREE, and shows every text field as unavailable. Its expiry is 0 and its days
 * to expire is Long.MIN_VALUE, the opposite extreme from the free placeholder, yet it reports no
 * expiration warning windows. Only the shared instance exists, because the constructor is private.
 */
package com.raldaro.toad.core.license;

public class InvalidEntitlement implements IEntitlement {

    private final static String UNAVAILABLE = "[unavailable]";
    
    private static final IEntitlement INSTANCE = new InvalidEntitlement();
    
    private InvalidEntitlement() {}

    @Override
    public boolean isCorrupted() {
        return true;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public String getVersion() {
        return UNAVAILABLE;
    }

    @Override
    public EntitlementType getType() {
        // Having type FREE means it never counts as purchased under EntitlementType.isPurchased.
        return EntitlementType.FREE;
    }

    @Override
    public String getOriginalType() {
        return UNAVAILABLE;
    }

    @Override
    public String getSiteMessage() {
        return UNAVAILABLE;
    }

    @Override
    public String getProductName() {
        return UNAVAILABLE;
    }

    @Override
    public String getLicenseNumber() {
        return UNAVAILABLE;
    }

    @Override
    public String getExpiryValue() {
        return UNAVAILABLE;
    }

    @Override
    public int compareTo(IEntitlement o) {
        // Returns 1 for every argument, so the result never depends on the other entitlement.
        return 1;
    }

    @Override
    public long getDaysToExpire() {
        // Long.MIN_VALUE, so subtracting anything from this value would overflow.
        return Long.MIN_VALUE;
    }

    @Override
    public long getExpiry() {
        return 0;
    }

    @Override
    public boolean isIn5DaysExpirationInterval() {
        return false;
    }
    
    public static IEntitlement getInstance() {
        return INSTANCE;
    }

    @Override
    public EntitlementPlatform getPlatform() {
        return EntitlementPlatform.UNDEFINED;
    }

    @Override
    public boolean isNotExpiredNotCorruptedNotFree() {
        return false;
    }

    @Override
    public boolean isIn30DaysExpirationInterval() {
        return false;
    }

}
