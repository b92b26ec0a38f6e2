/*
 * Starting sign-in states chosen by computeInitialState.
 */
package com.raldaro.toad.core.signin;

public enum SignInInitialState {
	VALID_OFFLINE_LICENSE, INVALID_OFFLINE_LICENSE, FIRST_START, SIGNED_OUT, OFFLINE_OVER_30_DAYS, SIGNED_IN;
}
