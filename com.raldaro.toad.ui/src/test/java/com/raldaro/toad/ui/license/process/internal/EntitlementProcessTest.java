/*
 * Runs EntitlementProcess from the online start state with three inputs: a licence-less service, a
 * user proxy that declines every prompt and records each call, and preferences whose every long
 * answer is the given last sign-in time. The recorded call names show the path taken before exit.
 * With no sign-in, the process prompts for sign-in; when the last sign-in is over 30 days old, it
 * shows a not-authenticated warning.
 */
package com.raldaro.toad.ui.license.process.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenceFixture;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.license.process.IEntitlementProcessIO;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EntitlementProcessTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000.
     */
    private static final long DAY = 86400000L;

    /** The user answers no to every sign-in or warning; the calls made are recorded. */
    private static IEntitlementProcessIO decliningUser(List<String> calls) {
        return (IEntitlementProcessIO) Proxy.newProxyInstance(EntitlementProcessTest.class.getClassLoader(),
                new Class<?>[] { IEntitlementProcessIO.class }, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // Boolean methods answer false, the user's "no", and all others, void
                    // included, get null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    private static IEdgePreferences lastSignIn(long timestamp) {
        return (IEdgePreferences) Proxy.newProxyInstance(EntitlementProcessTest.class.getClassLoader(),
                new Class<?>[] { IEdgePreferences.class }, (proxy, method, args) -> {
                    // Every long-returning preference gets the timestamp, not only the
                    // last-sign-in one.
                    if (method.getReturnType() == long.class) {
                        return timestamp;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    private static EntitlementProcess start(List<String> calls, long lastSignIn) {
        EntitlementService service = LicenceFixture.serviceWithoutLicences();
        return new EntitlementProcess(new EntitlementProcessContext(service, decliningUser(calls), lastSignIn(lastSignIn),
                EntitlementProcessState.APPLICATION_START_ONLINE));
    }

    @Test
    void withoutSignInAndLicenceTheApplicationExits() {
        List<String> calls = new ArrayList<>();
        // With 0 as the last sign-in, the process first asks for sign-in and exits when the user
        // declines.
        EntitlementProcess process = start(calls, 0);

        assertEquals(EntitlementProcessState.FINISHED, process.call());
        assertTrue(process.isInExitState());
        assertEquals(List.of("processSignInAndRefreshLicenses", "exitApplication"), calls);
        // Each fixture call builds a new service, and that service has no valid commercial licence
        // either.
        assertFalse(LicenceFixture.serviceWithoutLicences().isValidCommercial());
    }

    @Test
    void licencesNotValidatedFor30DaysStopTheApplication() {
        List<String> calls = new ArrayList<>();
        // DAY is a long, so 31 * DAY is 2678400000 ms without int overflow, one day past the
        // 30-day limit.
        EntitlementProcess process = start(calls, System.currentTimeMillis() - 31 * DAY);

        process.call();
        assertTrue(process.isInExitState());
        assertEquals(List.of("processNotAuthenticatedWarning", "exitApplication"), calls);
    }
}
