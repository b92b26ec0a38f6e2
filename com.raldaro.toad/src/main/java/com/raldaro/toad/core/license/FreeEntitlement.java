/*
 * Placeholder entitlement used when there is no license. It is never corrupted or expired, has
 * type FREE and blank license details, and puts expiry and days to expire at Long.MAX_VALUE, so it
 * never falls in an expiration warning window. The shared instance has an UNDEFINED platform, and
 * the public constructor lets a caller set a specific platform.
 */
package com.raldaro.toad.core.license;

class FreeEntitlement implements IEntitlement {
    
    /**
     * Used only as the version text; the other text details are empty strings.
     */
    private final static String UNAVAILABLE = "[unavailable]";
    private final static String FREE = "Free";
    
    private static final IEntitlement INSTANCE = new FreeEntitlement();
    private final EntitlementPlatform platform;
    
    private  FreeEntitlement() {
        this.platform = EntitlementPlatform.UNDEFINED;
    }
    
    public FreeEntitlement(EntitlementPlatform platform) {
        this.platform = platform;
    }

    @Override
    public boolean isCorrupted() {
        return false;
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
        return EntitlementType.FREE;
    }

    @Override
    public String getSiteMessage() {
        return "";
    }

    @Override
    public String getProductName() {
        return "";
    }

    @Override
    public String getLicenseNumber() {
        return "";
    }

    @Override
    public String getExpiryValue() {
        return "";
    }

    @Override
    public long getExpiry() {
        return Long.MAX_VALUE;
    }

    @Override
    public int compareTo(IEntitlement o) {
        // Returns 1 for every argument, itself included, so the result never depends on the other
        // entitlement.
        return 1;
    }

    @Override
    public long getDaysToExpire() {
        return Long.MAX_VALUE;
    }

    @Override
    public boolean isIn5DaysExpirationInterval() {
        return false;
    }
    
    static IEntitlement getInstance() {
        return INSTANCE;
    }

    @Override
    public EntitlementPlatform getPlatform() {
        return platform;
    }

    @Override
    public String getOriginalType() {
        // Gives the text "Free", while getType returns the enum constant.
        return FREE;
    }

    /**
     * False for a free entitlement even though it is neither expired nor corrupted, because the
     * condition also excludes free.
     */
    @Override
    public boolean isNotExpiredNotCorruptedNotFree() {
        return false;
    }

    @Override
    public boolean isIn30DaysExpirationInterval() {
        return false;
    }
}
