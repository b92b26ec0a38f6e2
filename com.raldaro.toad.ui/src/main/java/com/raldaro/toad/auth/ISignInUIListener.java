/*
 * Callbacks that report connectivity, sign-in results, layout requests, errors and loaded pages.
 */
package com.raldaro.toad.auth;

public interface ISignInUIListener {

    void connectionStatusUpdated(boolean connectionAvailable);

    void signInFinished(SignInResultState result);

    void layoutChangeRequest(SignInLayoutType type);

    void errorOccurred(Throwable ex);

    void pageLoaded(String location);

}
