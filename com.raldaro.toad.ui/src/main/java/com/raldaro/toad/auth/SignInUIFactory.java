/*
 * Picks the sign-in UI for a given initial sign-in state. The first-start, signed-out and
 * offline-over-30-days states each get a new SignInUI. Each is built from an online page, an
 * offline page and HTML resources for that state, and all share the one injected service. An
 * invalid offline license gets a dialog. The signed-in and valid-offline-license states get shared
 * lambdas that return their result at once without showing anything.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.core.signin.SignInInitialState;

public class SignInUIFactory {
    private final ISignInService service;

    public SignInUIFactory(
        ISignInService service)
    {
        this.service = service;
    }
    
    private SignInUI createFirstStartUI() {
        return new SignInUI(
                "ls_first_start_online.html", 
                "ls_first_start_offline.html",
                new SignInHtmlResources(SignInInitialState.FIRST_START),
                service);
    }
    
    private SignInUI createSigninRequiredUI() {
        return new SignInUI(
                "ls_signinrequired_online.html", 
                "ls_signinrequired_offline.html",
                new SignInHtmlResources(SignInInitialState.SIGNED_OUT),
                service);
    }

    private SignInUI createWelcomeBackUI() {
        return new SignInUI(
                "ls_welcomeback_online.html", 
                "ls_welcomeback_offline.html",
                new SignInHtmlResources(SignInInitialState.OFFLINE_OVER_30_DAYS),
                service);
    }
    
    /**
     * The page-backed cases build a fresh SignInUI on every call. SIGNED_IN and
     * VALID_OFFLINE_LICENSE return the same static instance each time.
     */
    public ISignInUI createSignInUI(SignInInitialState initialState)
    {
        switch(initialState)
        {
        case INVALID_OFFLINE_LICENSE:
            return createOfflineLicensesNotValidUI();
        case OFFLINE_OVER_30_DAYS:
            return createWelcomeBackUI();
        case FIRST_START:
            return createFirstStartUI();
        case SIGNED_OUT:
            return createSigninRequiredUI();
        case SIGNED_IN:
            return SIGNED_IN_UI;
        case VALID_OFFLINE_LICENSE:
            return OFFLINE_LICENSE_UI;
        default:
            // A null state throws NullPointerException at the switch before reaching here, so this
            // branch only catches an enum constant that has no case above.
            throw new IllegalStateException("Unknown initial sign-in state: " + initialState);
        }
    }


    private ISignInUI createOfflineLicensesNotValidUI() {
        return new OfflineLicensesNotValidDialog();
    }
    
    static ISignInUI OFFLINE_LICENSE_UI = () -> SignInResultState.HAS_OFFLINE_LICENSE;
    
    static ISignInUI SIGNED_IN_UI = () -> SignInResultState.SIGNED_IN;
}
