/*
 * Works out which EntitlementUIStatus to report after an entitlement refresh, from the old and new
 * packages, an optional error and the process state. Control goes from getStatus to either the
 * error branch or getOkStatus. From getOkStatus it goes to the new-trial check, then the expiry
 * check, and then the expired-set comparison. Along the way it stores trial and expiry hashes in
 * preferences so the same state is not reported twice. Because of these writes, a second getStatus
 * call on the same inputs can return a different result. For example, a repeat with an unchanged
 * expired set gives the input status instead of ALL_EXPIRED.
 */
package com.raldaro.toad.ui.license.process.internal;

import com.raldaro.toad.core.license.EntitlementPackage;
import com.raldaro.toad.core.license.EntitlementPlatform;
import com.raldaro.toad.core.license.EntitlementType;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.prefs.IEdgePreferences;

import java.util.Optional;

class EntitlementUIStatusProvider {

    private final EntitlementPackage oldPackage;
    private final EntitlementPackage newPackage;
    private final Optional<LicenseProcessException> error;
    private final IEdgePreferences preferences;
    private final EntitlementProcessState initialState;

    public EntitlementUIStatusProvider(final EntitlementPackage oldPackage, final EntitlementPackage newPackage,
            final Optional<LicenseProcessException> error, final IEdgePreferences preferences, final EntitlementProcessState initialState) {
        this.oldPackage = oldPackage;
        this.newPackage = newPackage;
        this.error = error;
        this.preferences = preferences;
        this.initialState = initialState;
    }

    EntitlementUIStatus getStatus() {
        if (isErrorStatusReady()) {
            return getErrorStatus();
        } else {
            return getOkStatus();
        }
    }

    /**
     * An error is ignored after an automatic refresh. That case falls through to getOkStatus as if
     * nothing had failed.
     */
    boolean isErrorStatusReady() {
        if (this.error.isPresent() && this.initialState != EntitlementProcessState.AUTO_REFRESH_FINISHED) {
            return true;
        }
        return false;
    }

    EntitlementUIStatus getOkStatus() {
        // A finished manual refresh returns at once, so the trial and expiry hashes in preferences
        // are not updated.
        if (this.initialState == EntitlementProcessState.MANUAL_REFRESH_FINISHED) {
            return EntitlementUIStatus.NOT_CHANGED;
        }
        if (!this.oldPackage.equals(this.newPackage)) {
            return checkNewTrialAndGetStatus(EntitlementUIStatus.CHANGED);
        } else {
            // Equal packages skip the new-trial check, but expiry is still checked. This can turn
            // NOT_CHANGED into an expiry status.
            return getStatus(EntitlementUIStatus.NOT_CHANGED);
        }
    }

    EntitlementUIStatus checkNewTrialAndGetStatus(final EntitlementUIStatus input) {
        if (isNewTrialActive()) {
            // Stores the hash so the next run sees the same trial set and no longer reports
            // NEW_TRIALS_GENERATED.
            this.preferences.setTrialLicenseHash(this.newPackage.getLicenseNumbersHash());
            return EntitlementUIStatus.NEW_TRIALS_GENERATED;
        }
        return getStatus(input);
    }

    private EntitlementUIStatus getStatus(final EntitlementUIStatus inputStatus) {
        if (hasExpiredLicense(this.newPackage)) {
            return checkExpiredAndGetStatus(inputStatus);
        }
        // Clearing the stored hash means the same expired set will be reported again if it comes
        // back later.
        this.preferences.setExpiredLicenseHash(0);
        return inputStatus;
    }

    EntitlementUIStatus checkExpiredAndGetStatus(final EntitlementUIStatus inputStatus) {
        final long oldHashCode = this.preferences.getExpiredLicenseHash();
        // The new hash is stored before the comparison, so only the first run that sees a given
        // expired set gets past the check below.
        this.preferences.setExpiredLicenseHash(getExpiredEntitlementsHash(this.newPackage));
        if (getExpiredEntitlementsHash(this.newPackage) != oldHashCode) {
            return getExpiredNotSameStatus(inputStatus);
        }
        return inputStatus;
    }

    EntitlementUIStatus getExpiredNotSameStatus(final EntitlementUIStatus inputStatus) {
        // If any usable entitlement remains, the result becomes CHANGED, even when the input was
        // NOT_CHANGED.
        if (!this.newPackage.containsNotExpiredNotCorruptedEntitlements()) {
            // allMatch is true on an empty entitlement list, so a package with no entitlements
            // counts as trial-only here.
            if (isTrialOnly(this.newPackage)) {
                return EntitlementUIStatus.ALL_TRIALS_EXPIRED;
            } else {
                return EntitlementUIStatus.ALL_EXPIRED;
            }
        }
        return EntitlementUIStatus.CHANGED;
    }

    private EntitlementUIStatus getErrorStatus() {
        if (this.newPackage.containsNotExpiredNotCorruptedEntitlements()) {
            return EntitlementUIStatus.ERROR_OCCURRED;
        } else {
            return EntitlementUIStatus.ERROR_OCCURRED_NO_LICENSE;
        }
    }

    boolean isNewTrialActive() {
        // A trial-only package whose license-number hash differs from the stored one counts as a
        // new trial.
        if (isTrialOnly(this.newPackage) && (this.newPackage.getLicenseNumbersHash() != this.preferences.getTrialLicenseHash())) {
            return true;
        }
        return false;
    }

    /**
     * Joins the license numbers of expired entitlements on the database platforms, in stream
     * order, and hashes the result. hasExpiredLicense, by contrast, looks at all entitlements.
     */
    int getExpiredEntitlementsHash(final EntitlementPackage newPackage) {
        final StringBuilder buffer = new StringBuilder();
        EntitlementPlatform.databasePlatforms()
                .filter(platform -> newPackage.get(platform).isExpired())
                .forEach(platform -> buffer.append(newPackage.get(platform).getLicenseNumber()));
        return buffer.toString().hashCode();
    }

    boolean hasExpiredLicense(final EntitlementPackage pageckage) {
        return pageckage.getEntitlements().stream().anyMatch(e -> (e.isExpired()));
    }

    /**
     * True only when every entitlement is STATICTRIAL or TRIAL, and vacuously true when there are
     * none.
     */
    public boolean isTrialOnly(final EntitlementPackage pageckage) {
        return pageckage.getEntitlements()
                .stream()
                .allMatch(entitlement -> (entitlement.getType() == EntitlementType.STATICTRIAL)
                                        || (entitlement.getType() == EntitlementType.TRIAL));
    }

}
