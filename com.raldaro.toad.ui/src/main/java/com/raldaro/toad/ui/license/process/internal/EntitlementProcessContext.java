/*
 * Holds the data shared by every state of one entitlement run: the service, I/O and preferences,
 * the package before and after refresh, timestamps taken once at construction, the latest
 * exception and the exit flag. States change it only through updatePackage, addException and
 * setInExitState.
 */
package com.raldaro.toad.ui.license.process.internal;

import com.raldaro.toad.core.license.EntitlementPackage;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.license.process.IEntitlementProcessIO;

import java.util.Optional;

/**
 * Process context used as shared data for {@link EntitlementProcess} and it's state in concerned
 * process. Package access; may be created only though {@link EntitlementProcessFactory}.
 */
class EntitlementProcessContext {

  private EntitlementPackage newPackage;
  final EntitlementPackage oldPackage;
  final EntitlementService service;
  final IEntitlementProcessIO io;
  final IEdgePreferences preferences;
  final long offlineInterval;
  final long storedLicensesTimestamp;
  final long currentTimestamp;
  private boolean isInExitState = false;
  private final EntitlementProcessState initialState;
  private Optional<LicenseProcessException> exception;

  /**
   * Constructs {@link EntitlementProcessContext}.
   */
  EntitlementProcessContext(EntitlementService se, IEntitlementProcessIO processIO, IEdgePreferences ph,
      EntitlementProcessState initialState, Optional<LicenseProcessException> aException) {
    this.service = se;
    this.io = processIO;
    this.preferences = ph;
    // An online start compares against the package loaded at startup, and every other start uses
    // the service's current package.
    this.oldPackage = (initialState == EntitlementProcessState.APPLICATION_START_ONLINE) ? se.getInitLicensePackage()
        : se.getCurrentPackage();
    // Until updatePackage runs, old and new are the same object, so a run that skips
    // ENTITLEMENTS_UPDATED hands identical packages to the status step.
    this.newPackage = this.oldPackage;
    this.currentTimestamp = System.currentTimeMillis();
    // Takes the older of the two timestamps. For example, licenses stored 20 days ago and a login
    // 2 days ago give an offlineInterval of about 20 days. If either timestamp is zero or
    // negative, the result is too, which sends an online start to USER_NOT_LOGGED_IN.
    this.storedLicensesTimestamp = Math.min(ph.getLastStoredLicensesTimestamp(),
        ph.getLastLoginTimestamp());
    this.offlineInterval = this.currentTimestamp - this.storedLicensesTimestamp;
    this.initialState = initialState;
    this.exception = aException;
  }

  EntitlementProcessContext(EntitlementService se, IEntitlementProcessIO processIO, IEdgePreferences ph,
      EntitlementProcessState initialState) {
    this(se, processIO, ph, initialState, Optional.empty());
  }

  void updatePackage() {
    this.newPackage = this.service.getCurrentPackage();
  }

  EntitlementPackage getCurrentPackage() {
    return this.newPackage;
  }

  boolean isInExitState() {
    return this.isInExitState;
  }

  void setInExitState(boolean isInExitState) {
    this.isInExitState = isInExitState;
  }

  public void addException(LicenseProcessException e) {
    // Replaces any earlier exception, so only the most recent one is kept, and null clears it to
    // empty.
    this.exception = Optional.ofNullable(e);
  }

  public Optional<LicenseProcessException> getException() {
    return this.exception;
  }

  public EntitlementProcessState getInitialState() {
    return this.initialState;
  }
}
