package com.raldaro.toad.auth;

/**
 * A sign-in screen that blocks until it yields a result.
 */
public interface ISignInUI {

    /**
     * Opens a sign in page to UI
     */
    SignInResultState open();
}
