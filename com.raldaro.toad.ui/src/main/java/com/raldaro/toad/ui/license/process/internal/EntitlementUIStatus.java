/*
 * Results that EntitlementUIStatusProvider computes and EntitlementStatusUI displays.
 */
package com.raldaro.toad.ui.license.process.internal;

public enum EntitlementUIStatus {
    NOT_CHANGED, NEW_TRIALS_GENERATED, CHANGED, ERROR_OCCURRED, ERROR_OCCURRED_NO_LICENSE, ALL_TRIALS_EXPIRED, ALL_EXPIRED
}
