/*
 * Decides which sign-in state the application starts in. It uses stored timestamps, the refresh
 * token and the entitlement service's offline-license status. The result is computed once, when
 * LazyHolder first creates the instance, and is kept in a field from then on.
 */
package com.raldaro.toad.core.signin;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.util.string.Str;

public class ApplicationSignInState implements IApplicationSignInStateProvider {
	/**
	 * 30 days times 86,400,000 ms per day.
	 */
	private static final long DAYS_IN_MILLIS_30 = 2592000000L;

	private static class LazyHolder {
		// Delay evaluation of state until first call.
		static ApplicationSignInState state = new ApplicationSignInState();
	}

	private SignInInitialState initialState = computeInitialState(EdgePreferences.getInstance(),
			EntitlementService.getInstance());

	public static ApplicationSignInState getInstance() {
		return ApplicationSignInState.LazyHolder.state;
	}

	@Override
	public SignInInitialState getInitialState() {
		return initialState;
	}

	static SignInInitialState computeInitialState(IEdgePreferences preferences, EntitlementService service) {

		long currentTimestamp = System.currentTimeMillis();

		// The older of the two timestamps counts. Zero means first start and a negative value
		// means signed out.
		long storedLicensesTimestamp = Math.min(preferences.getLastStoredLicensesTimestamp(), preferences.getLastLoginTimestamp());

		long offlineInterval = currentTimestamp - storedLicensesTimestamp;

		// The checks run in order, so offline-license status overrides every timestamp check. The
		// refresh token is checked only when the older timestamp is positive and at most 30 days
		// old.
		if (service.hasValidOfflineLicense()) {
			return SignInInitialState.VALID_OFFLINE_LICENSE;
		} else if (!service.hasValidOfflineLicense() && service.isOffline()) {
			return SignInInitialState.INVALID_OFFLINE_LICENSE;
		} else if (storedLicensesTimestamp == 0) {
			return SignInInitialState.FIRST_START;
		} else if (storedLicensesTimestamp < 0) {
			return SignInInitialState.SIGNED_OUT;
		} else if (offlineInterval > DAYS_IN_MILLIS_30) {
			// More than 30 days have passed since the licenses were stored or the last login
			return SignInInitialState.OFFLINE_OVER_30_DAYS;
		} else if (Str.isEmpty(preferences.getRefreshToken())) {
			return SignInInitialState.SIGNED_OUT;
		} else {
			return SignInInitialState.SIGNED_IN;
		}
	}
}
