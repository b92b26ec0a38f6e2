/*
 * Defines the steps of the entitlement process as enum constants. Each constant's next reads or
 * updates the shared context and returns the following state. An online start routes by how long
 * the stored licenses have gone unvalidated, while an offline start and both refresh entry points
 * go straight to reloading the package. Transition states may prompt for sign-in, refresh licenses
 * or exit, and they record a LicenseProcessException in the context instead of throwing it. Every
 * path that does not exit ends in UPDATE_ENTITLEMENTS_STATUS.
 */
package com.raldaro.toad.ui.license.process.internal;

import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.core.signin.ApplicationSignInState;
import com.raldaro.toad.core.signin.SignInInitialState;

/**
 * Represents entitlement process state. The current states are referenced by name and compared with
 * == operator.
 */
public enum EntitlementProcessState {

  /**
   * These annotations are checked by reflection when a process starts, and only INITIAL constants
   * are accepted as starting states.
   */
  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.INITIAL)
  APPLICATION_START_ONLINE {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      // Checks run from most to least severe, and the comparisons are strict: exactly 15 days
      // offline still counts as signed in.
      if (context.storedLicensesTimestamp <= 0) {
        return USER_NOT_LOGGED_IN;
      } else if (context.offlineInterval > this.DAYS_IN_MILLIS_30) {
        return CACHED_ENTITLEMENTS_NOT_VALIDATED_30_DAYS;
      } else if (context.offlineInterval > this.DAYS_IN_MILLIS_15) {
        return CACHED_ENTITLEMENTS_NOT_VALIDATED_15_DAYS;
      }
      return USER_SIGNED_IN;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.INITIAL)
  APPLICATION_START_OFFLINE {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      return ENTITLEMENTS_UPDATED;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.INITIAL)
  MANUAL_REFRESH_FINISHED {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      return ENTITLEMENTS_UPDATED;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.INITIAL)
  AUTO_REFRESH_FINISHED {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      return ENTITLEMENTS_UPDATED;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.TRANSITION)
  USER_NOT_LOGGED_IN {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      try {
        // Licenses are updated with an empty argument before sign-in. A failed sign-in exits,
        // while a refresh failure is recorded and the run continues.
        context.service.updateLicenses("");
        boolean result = context.io.processSignInAndRefreshLicenses(context.service);
        if (!result) {
          return EXIT_APPLICATION;
        }
      } catch (LicenseProcessException e) {
        context.addException(e);
      }
      return ENTITLEMENTS_UPDATED;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.TRANSITION)
  CACHED_ENTITLEMENTS_NOT_VALIDATED_30_DAYS {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      try {
        context.service.updateLicenses("");
        // The dialog gets the offline time in whole days, and a false result ends in
        // EXIT_APPLICATION.
        boolean result = context.io.processNotAuthenticatedWarning(context.service,
            EntitlementProcessState.intervalInDays(context.offlineInterval));
        if (!result) {
          return EXIT_APPLICATION;
        }
      } catch (LicenseProcessException e) {
        context.addException(e);
      }
      return ENTITLEMENTS_UPDATED;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.TRANSITION)
  CACHED_ENTITLEMENTS_NOT_VALIDATED_15_DAYS {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      try {
        boolean result = context.io.processSignInAndRefreshLicenses(context.service);
        // Unlike the 30-day case, a failed sign-in here only shows a warning and continues with
        // the cached package.
        if (!result) {
          context.io.showNotAuthenticated15DaysWarning(context.service,
              EntitlementProcessState.intervalInDays(context.offlineInterval));
          return USER_SIGNED_IN;
        }
      } catch (LicenseProcessException e) {
        context.addException(e);
      }
      return ENTITLEMENTS_UPDATED;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.TRANSITION)
  USER_SIGNED_IN {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      // A corrupted cached license always forces a refresh. An empty cache forces one only when
      // the user was not signed in at application start.
      if (context.oldPackage.hasCorruptedLicense()) {
        return ENTITLEMENTS_UPDATE_REQUIRED;
      } else if (context.oldPackage.getEntitlements().isEmpty()) {
        // no cached entitlements: refresh unless the user was already signed in at start
        SignInInitialState initialState = ApplicationSignInState.getInstance().getInitialState();
        if (initialState != SignInInitialState.SIGNED_IN) {
          return ENTITLEMENTS_UPDATE_REQUIRED;
        }
      }
      return UPDATE_ENTITLEMENTS_STATUS;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.TRANSITION)
  ENTITLEMENTS_UPDATE_REQUIRED {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      try {
        context.io.refreshLicenses();
      } catch (LicenseProcessException e) {
        context.addException(e);
      }
      return ENTITLEMENTS_UPDATED;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.TRANSITION)
  ENTITLEMENTS_UPDATED {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      // Reloads the package from the service so the status step compares it against the one taken
      // at context creation.
      context.updatePackage();
      return UPDATE_ENTITLEMENTS_STATUS;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.TRANSITION)
  UPDATE_ENTITLEMENTS_STATUS {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      // Passes on the latest exception recorded by earlier steps.
      context.io.manageEntitlementNotifications(context.oldPackage, context.getCurrentPackage(),
          context.getInitialState(), context.getException(), context.preferences, context.service);
      return FINISHED;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.FINAL)
  FINISHED {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      return FINISHED;
    }
  },

  @EntitlementProcessStateType(EntitlementProcessStateType.EStateType.FINAL)
  EXIT_APPLICATION {
    @Override
    public EntitlementProcessState next(EntitlementProcessContext context) {
      // Although annotated FINAL, this state is still stepped by run, because only FINISHED ends
      // the loop. It raises the exit flag, triggers the exit and then returns FINISHED.
      context.setInExitState(true);
      context.io.exitApplication();
      return FINISHED;
    }
  };

  // fields
  final long DAY_IN_MILLIS = 86400000L;
  /**
   * One day is 86,400,000 ms (24 × 60 × 60 × 1000), so the thresholds are 1,296,000,000 and
   * 2,592,000,000 ms. These are instance fields, so each constant holds its own copy.
   */
  final long DAYS_IN_MILLIS_15 = 15 * this.DAY_IN_MILLIS;
  final long DAYS_IN_MILLIS_30 = 30 * this.DAY_IN_MILLIS;

  // methods
  public abstract EntitlementProcessState next(EntitlementProcessContext context);

  private static long intervalInDays(long inMillis) {
    // Truncates: 20.7 days (1,788,480,000 ms) becomes 1,788,480 seconds and then 20 days.
    return (inMillis / 1000) / 86400;
  }
}
