/*
 * Wraps one IEntitlement and derives everything a license table row shows: a status text, an icon,
 * a platform, a type and an expiry text. The status comes from getInternalStatus: a corrupted
 * entitlement is INVALID, one that is expired or inside the 30-day window is EXPIRATION, and
 * anything else is VALID. The changed flag overrides that status text, and the supplied platform
 * is used when the entitlement's own platform is UNDEFINED.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.ibm.icu.util.Calendar;
import com.raldaro.toad.core.license.EntitlementPlatform;
import com.raldaro.toad.core.license.EntitlementType;
import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.license.notification.ExpirationEntitlementAdapter;
import com.raldaro.toad.util.LocaleDateFormatter;
import com.raldaro.toad.util.string.Str;

import org.eclipse.swt.graphics.Image;

public class EntitlementImageLabelAdapter {

    private final ExpirationEntitlementAdapter expiringAdapter;
    /**
     * Built once at class load from the current time, with only year, month and day replaced;
     * Calendar months count from zero.
     */
    private static final Calendar PERPETUAL_EXPIRATION;
    /**
     * Set when the row reflects a license change; it makes getStatus report the change instead of
     * the expiry state.
     */
    final boolean changed;
    final boolean trialAdded;
    private final IEntitlement entitlement;
    private final EntitlementPlatform suppliedPlatform;

    static {
        PERPETUAL_EXPIRATION = Calendar.getInstance();
        PERPETUAL_EXPIRATION.set(Calendar.YEAR, 2099);
        PERPETUAL_EXPIRATION.set(Calendar.MONTH, 11);
        PERPETUAL_EXPIRATION.set(Calendar.DAY_OF_MONTH, 31);
    }

    EntitlementImageLabelAdapter(final EntitlementPlatform platform, final IEntitlement license,
                                 final boolean changed) {
        this(platform, license, changed, false);
    }

    EntitlementImageLabelAdapter(final EntitlementPlatform platform, final IEntitlement license,
                                 final boolean changed, final boolean trialAdded) {

        entitlement = license;
        this.trialAdded = trialAdded;
        this.changed = changed;
        // Supplies the capitalized day count and the formatted expiry date used by getStatus and
        // getDate.
        expiringAdapter = new ExpirationEntitlementAdapter(license);
        suppliedPlatform = platform;
    }

    /**
     * Returns no icon for VALID. For EXPIRATION, more than 5 days left (for example 6) gives the
     * info icon, and 5 or fewer gives the warning icon. INVALID always gets the medium warning
     * icon.
     */
    Image getImage() {
        Image image = null;
        switch (getInternalStatus()) {
            case EXPIRATION:
                if (entitlement.getDaysToExpire() > 5) {
                    image = ImageAdapter.INFO_MEDIUM.getImage();
                } else {
                    image = ImageAdapter.WARNING.getImage();
                }
                break;
            case INVALID:
                image = ImageAdapter.WARNING_MEDIUM.getImage();
                break;
            case VALID:
                break;
        }

        return image;
    }

    String getPlatform() {
        // Fall back to the supplied platform when the entitlement does not define one.
        EntitlementPlatform platform = entitlement.getPlatform();
        if (platform == EntitlementPlatform.UNDEFINED) {
            platform = suppliedPlatform;
        }
        // COMMON shows the capitalized TRIAL type name instead of a platform name.
        return platform == EntitlementPlatform.COMMON ?
                Str.capitalizeFirst(EntitlementType.TRIAL.name())
                : platform.getName();
    }

    /**
     * A change wins first: "Trial Added" needs trialAdded, a STATICTRIAL type and an unexpired
     * license, and any other change reads "License Changed". Without a change, EXPIRATION splits
     * into "Expired" or "License Expiring" plus the day text, and the other states use their
     * display text.
     */
    String getStatus() {
        if (changed) {
            if (trialAdded && entitlement.getType() == EntitlementType.STATICTRIAL
                    && !entitlement.isExpired()) {
                return "Trial Added";
            }
            return "License Changed";
        }

        final LicenseStatus status = getInternalStatus();

        return status == LicenseStatus.EXPIRATION ?
                entitlement.isExpired() ?
                        "Expired"
                        : "License Expiring " + expiringAdapter.toDayStringCapitalized()
                : status.displayText;
    }

    /**
     * FREE entitlements show no date. An expiry of -1 shows the fixed far-future date for
     * PERPETUAL and the raw expiry value for other types; any other expiry is formatted by the
     * expiration adapter.
     */
    String getDate() {
        if (entitlement.getType() == EntitlementType.FREE) {
            return "";
        }

        if (entitlement.getExpiry() == -1) {
            return entitlement.getType() == EntitlementType.PERPETUAL ?
                    LocaleDateFormatter.getInstance().formatDate(PERPETUAL_EXPIRATION.getTime())
                    : entitlement.getExpiryValue();
        } else {
            return expiringAdapter.getFormattedDate();
        }
    }

    /**
     * Corruption is checked first, so a corrupted license that is also expired reports INVALID,
     * not EXPIRATION.
     */
    LicenseStatus getInternalStatus() {
        if (entitlement.isCorrupted()) {
            return LicenseStatus.INVALID;
        } else {
            return entitlement.isIn30DaysExpirationInterval() || entitlement.isExpired() ?
                    LicenseStatus.EXPIRATION
                    : LicenseStatus.VALID;
        }
    }

    /**
     * STATICTRIAL is shown with the same label as TRIAL.
     */
    String getType() {
        return entitlement.getType() == EntitlementType.STATICTRIAL ?
                Str.capitalizeFirst(EntitlementType.TRIAL.name()) :
                Str.capitalizeFirst(entitlement.getType().name());
    }

    public String getLicenseNumber() {
        return entitlement.getLicenseNumber();
    }

    public String getVersion() {
        return entitlement.getVersion();
    }

    public String getProductName() {
        return entitlement.getProductName();
    }

    public String getSiteMessage() {
        return entitlement.getSiteMessage();
    }

    public boolean isExpired() {
        return entitlement.isExpired();
    }

    /**
     * getStatus uses displayText only for VALID and INVALID; the EXPIRATION branch builds its own
     * text.
     */
    enum LicenseStatus {
        EXPIRATION("Expiration"),
        VALID("Valid"),
        INVALID("Invalid");

        final String displayText;

        LicenseStatus(final String text) {
            this.displayText = text;
        }
    }
}
