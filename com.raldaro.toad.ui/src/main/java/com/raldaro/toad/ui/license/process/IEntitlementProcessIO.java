package com.raldaro.toad.ui.license.process;

import com.raldaro.toad.core.license.EntitlementPackage;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.license.process.internal.EntitlementProcessState;

import java.util.Optional;

/**
 * Execution contract for {@link IEntitlementProcess} through arbitraty context
 */
public interface IEntitlementProcessIO {

  /**
   * Launch warning when no authenticationing on the customer portal happened for certain period of
   * time set as parameter
   * 
   * @param intervalInDays interval when the warning has occurred
   * @return {@code true} if notification was processed, {@code false} otherwise
   */
  boolean processNotAuthenticatedWarning(EntitlementService se, long intervalInDays) throws LicenseProcessException;


  /**
   * Shows warning (message dialog) when there were no licenses synchronized for certain number of
   * days as parameter.
   *
   * @param inDay interval set as parameter informing about lack of synchronized licenses.
   */
  public void showNotAuthenticated15DaysWarning(EntitlementService se, long inDay);


  /**
   * Implementations may block until the exit command has run on the UI thread.
   */
  void exitApplication();

  /**
   * Notify user that it's necessary to perform sign in in order to get necessary information from
   * customer portal.
   */
  public boolean ensureSignIn();

  /**
   * Notify user that it's justified to perform sign in and licenses refresh.
   *
   * @throws LicenseProcessException when something went wrong during sign in process.
   */
  public boolean processSignInAndRefreshLicenses(EntitlementService se) throws LicenseProcessException;

  /**
   * Performs this update operation. Implementers may perform long-running operations in a separate
   * UI job.
   */
  public void refreshLicenses() throws LicenseProcessException;


  /**
   * Manages notifications concerning entitlement states and displays dialogs for users when
   * immediate action is required.
   *
   * @param oldPackage entitlement package before entitlement refresh process
   * @param newPackage updated entitlement package
   * @param initialState initial state of the entitlement process
   * @param exception optional exception that occurred during previous entitlement process steps
   * @param preferences preferences service
   */
  public void manageEntitlementNotifications(EntitlementPackage oldPackage, EntitlementPackage newPackage,
      EntitlementProcessState initialState, Optional<LicenseProcessException> exception, IEdgePreferences preferences,
      EntitlementService se);

}
