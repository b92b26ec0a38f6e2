/*
 * Signs the user in against the sign-in host with an authorization-code flow and keeps the
 * resulting tokens and user info in the Edge preferences. getSignInUri builds the request with a
 * random state and nonce; findTokenAndUserAndStore checks the state on the redirect, swaps the
 * code for tokens and stores them. signIn first checks that the server is reachable, then tries
 * the stored refresh token, and only then falls back to the interactive code UI. ensureSignIn runs
 * signIn in a job and blocks until it ends, and signOut clears everything that was stored. One
 * REST client is created lazily and shared by every call.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.auth.rest.ProxyProviderFactory;
import com.raldaro.toad.auth.rest.RESTException;
import com.raldaro.toad.auth.rest.RestClient;
import com.raldaro.toad.auth.rest.model.JWT;
import com.raldaro.toad.auth.rest.model.UserInfo;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.dialog.entitlement.QuestDialogLabelsFactory;
import com.raldaro.toad.ui.dialog.entitlement.QuestMessageDialog;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.validation.constraints.NotNull;
import javax.ws.rs.core.UriBuilder;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.browser.Browser;

@SuppressWarnings("squid:CallToDeprecatedMethod")
public class SignInService implements ISignInService {

    private final String HOST = QuestUrl.getSigninUrl();
    private final String CLIENT_ID = "toad-edge-web";
    private final String REDIRECT_URI = QuestUrl.TOADWORLD_OID_REDIRECT_URI.getUrl();
    /**
     * 86,400,000 ms per day times 30 gives 2,592,000,000 ms; a last login older than that makes an
     * offline start ask the user whether to retry.
     */
    private final long DAY_IN_MILIS = 86400000L;
    private final long MONTH_IN_MILIS = DAY_IN_MILIS * 30L;

    private RestClient restClient;
    /**
     * The offline_access scope asks the server for the refresh token that storeToken saves and
     * getTokenFromRefreshToken later reuses.
     */
    private final RestClient.RestClientConfig config = new RestClient.RestClientConfig(HOST, CLIENT_ID, REDIRECT_URI, new String[]{"openid", "offline_access"});
    private final ReentrantLock lock = new ReentrantLock();

    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * '#' is accepted as a prefix because getSignInUri requests response_mode=fragment, so the
     * state comes back in the URI fragment.
     */
    private static final Pattern STATE_PATTERN = Pattern.compile("[#?&]state=([^&]+)");

    /**
     * Both values are fixed for the life of this instance, so a redirect passes hasExpectedState
     * only if its state came from a URI built by this same object.
     */
    private final String state = newRandomValue();
    private final String nonce = newRandomValue();

    private final IEdgePreferences preferences = EdgePreferences.getInstance();

    @Inject
    private SignInService signInService;
    @Inject
    private UISynchronize uISynchronize;
    @Inject
    private JWTAuthorizationCodeUI jwtAuthorizationCodeUI;

    /**
     * 32 random bytes encode to 43 URL-safe Base64 characters without padding, so the value needs
     * no escaping as a query parameter.
     */
    private static String newRandomValue() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Returns false when the location has no state parameter. Otherwise it compares bytes with
     * MessageDigest.isEqual, whose timing does not depend on where the first difference lies.
     */
    private boolean hasExpectedState(String location) {
        Matcher matcher = STATE_PATTERN.matcher(location);
        if (!matcher.find()) {
            return false;
        }
        return MessageDigest.isEqual(state.getBytes(StandardCharsets.UTF_8),
                matcher.group(1).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The second null check under the lock stops two threads that both saw null from each building
     * a client. The proxy provider is read only at that moment.
     */
    private RestClient getRestClient() {
        if (restClient == null) {
            lock.lock();

            if (restClient == null) {
                restClient = new RestClient(config, ProxyProviderFactory.getInstance().getProxyProvider());
            }

            lock.unlock();
        }

        return restClient;
    }

    public boolean ensureSignIn() {

        // The job calls signIn on the injected instance: true maps to OK_STATUS, and false or an
        // InterruptedException inside the job maps to CANCEL_STATUS.
        Job signInJob = new Job("Sign-In") {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    if (signInService.signIn(monitor) == true) {
                        return Status.OK_STATUS;
                    } else {
                        return Status.CANCEL_STATUS;
                    }
                } catch (InterruptedException e) {
                    Logger.getLogger(getClass()).error(e);
                    return Status.CANCEL_STATUS;
                }
            }
        };

        signInJob.schedule();

        try {
            // join blocks the caller until the job ends, so this method returns only after the
            // whole flow, dialogs included, has finished.
            signInJob.join();
        } catch (InterruptedException e) {
            Logger.getLogger(getClass()).error(e);
            return false;
        }
        // A failed or cancelled sign-in clears the first-start flag, if it is set, before
        // returning false.
        if (!signInJob.getResult().isOK()) {
            if (EdgePreferences.getInstance().isFirstStart()) {
                EdgePreferences.getInstance().resetFirstStart();
            }
            return false;
        }

        return true;

    }

    /**
     * Progress is split into three steps of 33 inside getNewToken. A RESTException while getting
     * or storing the token is logged, and the method returns false without sending
     * SignInEvent.
     */
    private boolean signIn(IProgressMonitor originalMonitor) throws InterruptedException {

        SubMonitor monitor = SubMonitor.convert(originalMonitor);
        monitor.beginTask("Signing into Quest.com", 100);

        // if the login server is not reachable, let the user decide whether to try again
        if (!isConnectionAvailable()) {
            // The result then comes entirely from processNotLoginAvailable, which may call signIn
            // again.
            return processNotLoginAvailable(originalMonitor);
        }

        try {
            JWT token = getNewToken(monitor);
            if (token == null) {
                return false;
            }
            storeToken(token);
        } catch (RESTException e) {
            Logger.getLogger(getClass()).error(e);
            return false;
        }

        monitor.done();

        // The event is sent only after a token has been obtained and stored.
        EventBroker.getInstance().send(new SignInEvent());

        return true;
    }

    /**
     * Runs the server check inside a modal progress dialog on the UI thread, with the REST call
     * forked and not cancellable. The flag stays false if the check throws or the dialog run
     * fails.
     */
    public boolean isConnectionAvailable() {

        final AtomicBoolean loginAvailable = new AtomicBoolean(false);
        final IRunnableWithProgress op = monitor -> {
            try {
                monitor.beginTask("Verifying connection...", 10);
                monitor.worked(5);
                loginAvailable.set(getRestClient().checkLoginAvailable());
                monitor.worked(5);
            } catch (RESTException e) {
                Logger.getLogger(getClass()).error(e);
                loginAvailable.set(false);
            }
        };

        // syncExec blocks until the dialog has finished, so loginAvailable holds the final answer
        // when it is read below.
        uISynchronize.syncExec(() -> {
            ProgressMonitorDialog dlg = new ProgressMonitorDialog(null);
            try {
                dlg.run(true, false, op);
            } catch (InterruptedException | InvocationTargetException e) {
                Logger.getLogger(getClass()).error(e);
            }
        });

        return loginAvailable.get();
    }

    @Override
    public boolean isConnectionAvailableNoUI() {
        try {
            return getRestClient().checkLoginAvailable();
        } catch (RESTException e) {
            Logger.getLogger(getClass()).error(e);
        }
        return false;
    }

    /**
     * A stored timestamp of 0 counts as no recorded login, and a login older than MONTH_IN_MILIS
     * also asks the user. Choosing the first dialog button (index 0) re-runs signIn, which checks
     * the connection again. Any other case returns false. For example, after signOut the timestamp
     * is -1, so now minus -1 exceeds a month and the dialog appears; a login 10 days ago
     * (864,000,000 ms) shows no dialog and returns false.
     */
    private boolean processNotLoginAvailable(IProgressMonitor monitor) throws InterruptedException {

        // check the last login time to determine whether to ask for another login attempt
        final long lastLoginTimestamp = EdgePreferences.getInstance().getLastLoginTimestamp();
        final AtomicBoolean result = new AtomicBoolean(false);
        final AtomicBoolean trySigninAgain = new AtomicBoolean(false);

        uISynchronize.syncExec(() -> {
            if (lastLoginTimestamp == 0) { // never login before
                trySigninAgain.set(QuestMessageDialog.show(QuestDialogLabelsFactory.createNoConnectionAvailableLabels()) == 0);
            } else {
                long now = System.currentTimeMillis();
                long timespan = now - lastLoginTimestamp;

                if (timespan > MONTH_IN_MILIS) {
                    trySigninAgain.set(QuestMessageDialog.show(QuestDialogLabelsFactory.createNoConnectionAvailableLabels()) == 0);
                }
            }
        });

        if (trySigninAgain.get()) {
            return signIn(monitor);
        } else {
            return result.get();
        }

    }

    /**
     * A failure while using the refresh token is only logged and treated as no token, and only
     * then is the interactive UI opened. After an interactive token, user info is fetched and
     * stored; a failure there is also only logged. Progress adds 33 after the refresh attempt, 33
     * after the UI and 33 at the end, so a refresh sign-in reports 66 and an interactive one 99
     * out of 100. Cancellation is checked after the first and last steps and surfaces as
     * InterruptedException.
     */
    private JWT getNewToken(IProgressMonitor monitor) throws InterruptedException, RESTException {

        JWT token = null;
        try {
            token = getTokenFromRefreshToken();
        } catch (RESTException e) {
            Logger.getLogger(getClass()).error(e);
        }

        monitor.worked(33);

        if (monitor.isCanceled()) {
            throw new InterruptedException();
        }

        if (token == null) {
            token = jwtAuthorizationCodeUI.getToken(getRestClient());

            // if jwtAuthorizationCodeUI returns token = null then user canceled login
            if (token == null) {
                // Nothing is stored in this case, and progress is left unfinished.
                return null;
            }

            monitor.worked(33);
            try {
                final UserInfo userInfo = getRestClient().getUserInfo(token.getAccessToken());
                storeUserInfo(userInfo);
            } catch (RESTException e) {
                Logger.getLogger(getClass()).error(e);
            }
        }

        monitor.worked(33);

        if (monitor.isCanceled()) {
            throw new InterruptedException();
        }
        return token;
    }

    public void signOut(IProgressMonitor monitor) {

        // Clears the session cookies of the embedded browsers before the stored credentials are
        // wiped.
        Browser.clearSessions();

        // delete all user info from prefs
        EdgePreferences.getInstance().setAccessToken("");
        EdgePreferences.getInstance().setRefreshToken("");
        EdgePreferences.getInstance().setUserEmail("");
        EdgePreferences.getInstance().setUserName("");
        // -1 rather than 0, so processNotLoginAvailable treats it as an old login and an offline
        // start still asks whether to retry.
        EdgePreferences.getInstance().setLastLoginTimestamp(-1);

        // remove licenses
        try {
            // Licenses are emptied even when the server is unreachable. The server logout is
            // attempted only if the check reports login as available, and any failure is logged.
            EntitlementService.getInstance().updateLicenses("");
            if (getRestClient().checkLoginAvailable()) {
                getRestClient().logout();
            }
        } catch (RESTException | LicenseProcessException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    public boolean updateJWTToken(IProgressMonitor monitor) throws SignInException {
        try {
            // The boolean result is ignored; only a RESTException from this check or from the
            // token calls stops the update, wrapped in SignInException.
            getRestClient().checkLoginAvailable();
            JWT token = getNewToken(monitor);
            if (token == null) {
                // False here means the interactive UI was cancelled and nothing was stored.
                return false;
            }
            storeToken(token);
        } catch (RESTException e) {
            throw new SignInException(e);
        } catch (InterruptedException e) {
            Logger.getLogger(getClass()).error(e);
        }

        return true;
    }

    /**
     * Refreshes without any UI: returns false when no refresh token is stored or the server
     * returns none. REST failures reach the caller wrapped in InvocationTargetException.
     */
    public boolean ensureAccessTokenRefreshedAndStored() throws InterruptedException, InvocationTargetException {
        try {
            if (!isRefreshTokenStored()) {
                return false;
            }
            JWT token = getTokenFromRefreshToken();
            if (token == null) {
                return false;
            }
            storeToken(token);
            return true;
        } catch (RESTException e) {
            throw new InvocationTargetException(e);
        }
    }

    private void storeToken(JWT token) {
        preferences.setAccessToken(token.getAccessToken());
        preferences.setRefreshToken(token.getRefreshToken());
        // This timestamp is what processNotLoginAvailable compares with MONTH_IN_MILIS.
        preferences.setLastLoginTimestamp(System.currentTimeMillis());
    }

    private void storeUserInfo(UserInfo userInfo) {
        preferences.setUserEmail(userInfo.getEmail());
        preferences.setUserName(userInfo.getPreferredUsername());
    }

    /**
     * Returns null without contacting the server when no refresh token is stored.
     */
    private JWT getTokenFromRefreshToken() throws RESTException {

        JWT token = null;
        String refreshToken = preferences.getRefreshToken();
        if (!Str.isEmpty(refreshToken)) {
            token = getRestClient().getTokenUsingRefreshToken(refreshToken);
        }

        return token;
    }

    public boolean isRefreshTokenStored() {
        return !Str.isEmpty(preferences.getRefreshToken());
    }

    /**
     * Returns null whenever no refresh token is stored, even if a name is still saved. An empty
     * user name falls back to the stored e-mail.
     */
    public String getLoggedUserName() {
        if (!isRefreshTokenStored()) {
            return null;
        }

        String userName = preferences.getUserName();
        if (userName == null || Str.isEmpty(userName)) {
            userName = preferences.getUserEmail();
        }
        return userName;
    }

    @Override
    public boolean findTokenAndUserAndStore(@NotNull String location) throws IOException {

        // Only locations that start with the redirect URI and carry a code are handled; anything
        // else returns false. A code that arrives with a missing or different state is logged and
        // rejected.
        Objects.requireNonNull(location, "Location string cannot be null!");

        if (location.startsWith(getRestClient().getClientConfig().getRedirectUri())) {

            // For "...#state=abc&code=xyz", group 1 is "xyz"; the capture stops at the next '&' or
            // at the end of the string.
            Pattern pattern = Pattern.compile(".*code=([^&]+)($|&).*");
            Matcher matcher = pattern.matcher(location);

            if (matcher.find()) {

                if (!hasExpectedState(location)) {
                    Logger.getLogger(getClass()).error("Authorization response does not match the sign-in request.");
                    return false;
                }

                String code = matcher.group(1);
                try {

                    // The restClient field is already set here, because getRestClient was called
                    // in the redirect-URI check above.
                    JWT token = restClient.getToken(code);
                    if (token != null) {
                        storeToken(token);
                        final UserInfo userInfo = getRestClient().getUserInfo(token.getAccessToken());
                        storeUserInfo(userInfo);
                        return true;
                    } else {
                        // A null token and REST failures both reach the caller as IOException,
                        // unlike a location that simply does not match.
                        throw new IOException("Token not found.");
                    }
                } catch (RESTException e) {
                    throw new IOException(e);
                }
            }
        }

        return false;
    }

    @Override
    public URI getSignInUri() {

        // The state and nonce come from this instance, so the redirect has to be handled by the
        // same SignInService object for hasExpectedState to succeed.
        return UriBuilder.fromUri(getRestClient().getClientConfig().getHost())
                .segment("auth")
                .queryParam("client_id", config.getClientId())
                .queryParam("redirect_uri", config.getRedirectUri())
                .queryParam("state", state)
                .queryParam("nonce", nonce)
                .queryParam("response_mode", "fragment")
                .queryParam("response_type", "code")
                .queryParam("scope", config.getScopeString())
                .build();
    }

    @Override
    public String getQuestURL() {
        return QuestUrl.QUEST.getUrl();
    }
}
