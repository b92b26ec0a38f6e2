package com.raldaro.toad.core.signin;

/**
 * Supplies the sign-in state computed at startup.
 */
public interface IApplicationSignInStateProvider {
	/**
	 * Get the initial application sign-in state
	 * 
	 * @return current sign-in state
	 */
	SignInInitialState getInitialState();
}
