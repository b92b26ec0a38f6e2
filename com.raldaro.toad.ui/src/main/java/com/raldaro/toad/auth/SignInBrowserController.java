/*
 * Drives a sign-in page inside an SWT Browser by acting as both its location and its progress
 * listener. start() checks connectivity on a background thread and, when online, loads the
 * service's sign-in URI on the UI thread. Each navigation is filtered in changing(): external
 * links go to the system browser, local support, error and no-internet pages trigger layout
 * requests, the internet-check page retries, and other non-file locations are offered to the
 * service as a possible token carrier. Results, errors, connectivity and page loads are reported
 * through ISignInUIListener.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.validation.constraints.NotNull;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.Display;

public class SignInBrowserController extends LocationAdapter implements ProgressListener {

  private static final String HTML_EMPTY = "<html><body></body></html";
  private static final String HTML_LOADING_VISIBLE = "document.getElementById('retry').style.display='none';document.getElementById('loading').style.display='block';";
  private static final String HTML_REPLACE_JS_ANCHORS = "var anchors = document.getElementsByTagName('a');for (var i = 0; i < anchors.length; i++) {if(anchors[i].target === '_blank') {anchors[i].target='_self';}}";
  private static final String HTML_STILL_OFFLINE_VISIBLE = "document.getElementById('still_offline').style.visibility='visible';";
  private static final String HTML_REINITIALIZE_LOGIN_FORM = "var inter;"
      + "inter = setInterval(function() {" + "if (window.angular) {" + "var ngForm = document.querySelector('div[ng-controller=\"LoginFormController as login\"]');\n"
      + "if (ngForm) {\n"
      + "var scope = angular.element(ngForm).scope();\n"
      + "var form = scope.form;\n"
      + "if (form) {\n"
      + "form.$setPristine();\n" + "form.$setUntouched();\n"
      + "scope.$apply();" + "}"
      + "}"
      + "clearInterval(inter);"
      + "}\n"
      + "},100);";

  private static final String SUPPORT_URL_FRAGMENT = "contact-support";
  private static final String LEGAL_URL_FRAGMENT = "legal";

  private static final String INTERNET_CHECK_URL = "fakepage.html";

  /**
   * stillOffline is true only when a check after the first one finds no connection; initialized
   * becomes true after the first check completes.
   */
  private boolean stillOffline = false;
  private boolean initialized = false;
  private final String signinURI;

  private final ISignInService service;
  private final ISignInUIListener signinListener;
  private final Browser browser;
  private final ISignInHtmlResources htmlResources;

  /**
   * A null browser or htmlResources throws NoSuchElementException, and a null service or listener
   * throws NullPointerException.
   */
  public SignInBrowserController(@NotNull Browser browser, @NotNull ISignInService service, @NotNull ISignInUIListener listener,
      @NotNull ISignInHtmlResources htmlResources) {
    this.browser = Optional.ofNullable(browser).get();
    this.htmlResources = Optional.ofNullable(htmlResources).get();
    this.service = Optional.of(service).get();
    this.signinListener = Optional.of(listener).get();

    // The sign-in URI is read once here, so later changes in the service are not picked up.
    this.signinURI = service.getSignInUri().toString();
    browser.addLocationListener(this);
    browser.addProgressListener(this);
  }

  private void findTokenAndStoreData(String location) {
    try {
      if (this.service.findTokenAndUserAndStore(location)) {
        this.signinListener.signInFinished(SignInResultState.SIGNED_IN);
      }
    } catch (IOException ex) {
      this.signinListener.errorOccurred(ex);
    }
  }

  private void repeatConnectionCheck() {
    this.browser.execute(HTML_LOADING_VISIBLE);
    doConnectionCheck(false);
  }

  private void doConnectionCheck(boolean initialCheck) {
    // Each check runs on a new thread, so the service call never blocks the UI.
    new Thread(new CheckConnectionRunnable()).start();
  }

  private final class CheckConnectionRunnable implements Runnable {
    @Override
    public void run() {
      if (!browser.isDisposed()) {
        Display display = browser.getDisplay();
        // The AtomicBoolean lets the UI lambda read the result set in the try block. If
        // isConnectionAvailableNoUI throws, it stays false, the listener is still told false, and
        // initialized is left unchanged.
        AtomicBoolean connectionAvailable = new AtomicBoolean();
        try {
          connectionAvailable.set(service.isConnectionAvailableNoUI()); // true if Internet connection is available
          // Example: the first check fails while initialized is false, so stillOffline stays
          // false; a retry that fails sets it true, and completed() then shows the still-offline
          // notice.
          stillOffline = !connectionAvailable.get() && initialized;
          initialized = true;
        } finally {
          display.asyncExec(() -> {
            if (!browser.isDisposed()) {
              signinListener.connectionStatusUpdated(connectionAvailable.get());
              if (connectionAvailable.get()) {
                openSignInPage();
              }
            }
          });
        }
      }
    }
  }

  /**
   * Must be called after construction so that the listeners are registered before the first page
   * loads.
   */
  void start() {
    new UsageServiceInitializer().start();
    doConnectionCheck(true);
  }

  /**
   * The browser is cleared with empty HTML before the sign-in URI is loaded.
   */
  private void openSignInPage() {
    browser.setText(HTML_EMPTY);
    browser.setUrl(this.signinURI);
  }

  @Override
  public void changing(LocationEvent event) {
    // A null or empty location becomes "". The lowercased copy is used only for matching; the
    // token search receives the original event.location, with its case intact.
    String location = (Str.isEmpty(event.location) ? "" : event.location).toLowerCase();

    // Once the first check is done, navigating back to the loading page is blocked.
    if (initialized && location.contains(htmlResources.getLoadingHtml())) {
      event.doit = false;
      
      return;
    }

    if (shouldOpenExternalBrowser(location)) {
      event.doit = false;
      URLHepler.open(event.location);
      
      return;
    }

    // Layout pages are allowed to load and the listener is told which layout to apply; checks
    // after this one do not run for them.
    SignInLayoutType type = getLayoutTypeRequest(location);
    if (type != SignInLayoutType.NOT_CHANGED) {
      event.doit = true;
      signinListener.layoutChangeRequest(type);
      
      return;
    }

    // The internet-check link is intercepted to rerun the connectivity check instead of loading.
    if (location.contains(INTERNET_CHECK_URL)) {
      event.doit = false;
      repeatConnectionCheck();
      
      return;
    }

    if (!isOnlineLocation(location)) {
      
      return;
    }

    findTokenAndStoreData(event.location);
  }

  public boolean shouldOpenExternalBrowser(String url) {
    // Matching is case-insensitive against "legal", "contact-support" or the service's Quest URL.
    // Local pages spelled contact_support, with an underscore, do not match here and reach the
    // layout check instead.
    if (url.toLowerCase().contains(LEGAL_URL_FRAGMENT) || url.toLowerCase().contains(SUPPORT_URL_FRAGMENT)
        || url.toLowerCase().contains(service.getQuestURL().toLowerCase())) {

      return true;
    }
    return false;
  }

  private SignInLayoutType getLayoutTypeRequest(String url) {
    // A location equal to the current URL, ignoring case, is treated as a reload and requests no
    // layout change.
    if (browser.getUrl().equalsIgnoreCase(url) // same page
    ) {
      
      return SignInLayoutType.NOT_CHANGED;
    }

    if (url.contains(htmlResources.getContactSupportHtml()) || url.contains("contact_support_error.html")
        ) {
      
      return SignInLayoutType.ONE_COLUMN;
    }

    if (url.contains(htmlResources.getNoInternetHtml()) || url.contains(htmlResources.getErrorHtml())) {
      
      return SignInLayoutType.TWO_COLUMNS;
    }
    
    return SignInLayoutType.NOT_CHANGED;
  }

  boolean isOnlineLocation(String location) {
    return !location.startsWith("file://");
  }

  boolean isErrorLocation(String location) {
    return location.startsWith("res://ieframe.dll");
  }

  @Override
  public void changed(ProgressEvent event) {
    // Reports an error when the loaded text contains markers of the browser's built-in error page.
    String text = ((Browser) event.widget).getText();
    if (isErrorPageText(text)) {
      signinListener.errorOccurred(new IllegalStateException("Error page shown!"));
      return;
    }
  }

  /**
   * Polls every 100 ms until window.angular exists, then resets the LoginFormController form to
   * pristine and untouched and stops polling.
   */
  public void reInitialize() {
    browser.evaluate(HTML_REINITIALIZE_LOGIN_FORM);
  }

  @Override
  public void completed(ProgressEvent event) {
    // Runs after every page load, then reports the current URL to the listener.
    if (stillOffline) {
      // shows the still-offline notice on the offline page
      browser.execute(HTML_STILL_OFFLINE_VISIBLE);
    } else {
      // makes links with target="_blank" open in the same browser
      browser.execute(HTML_REPLACE_JS_ANCHORS);
    }

    signinListener.pageLoaded(browser.getUrl());
  }

  private boolean isErrorPageText(String text) {
    if (text.contains("href=\"NewErrorPageTemplate.css\"") || text.contains("src=\"errorPageStrings.js\"")) {

      return true;
    }
    return false;
  }
}
