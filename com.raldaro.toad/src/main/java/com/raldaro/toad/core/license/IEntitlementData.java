/*
 * Descriptive license fields read from a license source, plus a corruption flag and the platform.
 */
package com.raldaro.toad.core.license;

public interface IEntitlementData {
    String getOriginalType();
    String getLicenseNumber();
    String getSiteMessage();
    String getExpiryValue();
    String getVersion();
    String getProductName();
    boolean isCorrupted();
    EntitlementPlatform getPlatform();
}
