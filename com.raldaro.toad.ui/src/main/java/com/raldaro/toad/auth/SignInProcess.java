/*
 * Runs the sign-in flow once: unless sign-in is skipped, it reads the initial state from the
 * provider and opens the UI that the factory builds for that state. It then returns that UI's
 * result. A background entitlements update is scheduled only when the user has just signed in.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.signin.IApplicationSignInStateProvider;
import com.raldaro.toad.core.signin.SignInInitialState;
import com.raldaro.toad.ui.license.online.EntitlementsUpdateJob;
import com.raldaro.toad.util.AppUtil;

import org.apache.log4j.Logger;

/**
 * Creates the instance of sign-in UI and decides, what to return
 */
public class SignInProcess {

    private final EntitlementService service;
    private final SignInUIFactory uiFactory;
    private final IApplicationSignInStateProvider provider;

    public SignInProcess(EntitlementService service, SignInUIFactory uiFactory, IApplicationSignInStateProvider provider) {
        super();
        this.service = service;
        this.uiFactory = uiFactory;
        this.provider = provider;
    }

    public SignInResultState evaluate() {
        // When sign-in is ignored, the UI is never built and no entitlement update is scheduled.
        if (AppUtil.ignoreSignIn()) {
            return SignInResultState.SIGNED_IN;
        }

        SignInInitialState initState = provider.getInitialState();
        Logger.getLogger(getClass()).debug("Initial sign-in state:" + initState);

        ISignInUI signin = uiFactory.createSignInUI(initState);
        SignInResultState resultState = signin.open();

        if (hasToUpdateLicenses(initState, resultState)) {
            new EntitlementsUpdateJob(service).schedule();
        }

        return resultState;
    }

    /**
     * True only for a move into SIGNED_IN from some other initial state. An initial SIGNED_IN or
     * VALID_OFFLINE_LICENSE never triggers it, and neither does a result of HAS_OFFLINE_LICENSE or
     * EXIT.
     */
    private boolean hasToUpdateLicenses(SignInInitialState initState, SignInResultState resultState) {
        return initState != SignInInitialState.SIGNED_IN
                && initState != SignInInitialState.VALID_OFFLINE_LICENSE
                && resultState == SignInResultState.SIGNED_IN;
    }

}
