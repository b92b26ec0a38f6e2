/*
 * Runs an OAuth-style authorization-code sign-in in an embedded browser window and returns the
 * resulting JWT. The caller's thread posts the window setup to the UI thread, then waits on a lock
 * condition. The browser's location listener watches for the configured redirect URI, pulls the
 * code from it, and exchanges the code for a token through the RestClient. The outcome goes into
 * shared lists, and then the caller is woken. Links to legal, support or home pages are handed to
 * URLHepler instead of loading in the sign-in window.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.auth.rest.RESTException;
import com.raldaro.toad.auth.rest.RestClient;
import com.raldaro.toad.auth.rest.model.JWT;
import com.raldaro.toad.ui.util.ShellUtils;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.logging.Logger;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.ws.rs.core.UriBuilder;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

@Creatable
@Singleton
public class JWTAuthorizationCodeUI {

  @Inject
  private UISynchronize uiSynchronize;

  /**
   * Fixed values sent as the state and nonce query parameters of the login request.
   */
  private static final String EMPTY_STATE = "empty";
  private static final String EMPTY_NONCE = "empty";

  private static final String SUPPORT_URL_FRAGMENT = "contact-support";
  private static final String LEGAL_URL_FRAGMENT = "legal";

  private static final String HOME_URL = "https://www.raldaro.com";

  /**
   * Blocks until the sign-in window closes. It rethrows the first RESTException from the code
   * exchange, or else returns the first token, or null when the window was closed without reaching
   * the redirect URI.
   */
  public JWT getToken(RestClient restClient) throws RESTException {
    RestClient.RestClientConfig config = restClient.getClientConfig();

    List<JWT> tokens = new ArrayList<>();
    List<RESTException> exceptions = new ArrayList<>();
    // The lists, lock and condition are shared between this caller thread and the UI-thread
    // listeners below.
    final Lock lock = new ReentrantLock();
    final Condition browserClosed = lock.newCondition();

    // The caller must be off the UI thread, because the await below would otherwise block the
    // thread that has to run this runnable.
    uiSynchronize.asyncExec(() -> {
      final Shell myShell = new Shell(Display.getCurrent(), SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.RESIZE);
      // Borrows icons from the active shell when there is one.
      final Shell activeShell = Display.getCurrent().getActiveShell();
      if (activeShell != null) {
        myShell.setImages(activeShell.getImages());
      }
      myShell.setText("Sign In");
      GridLayout layout = new GridLayout();
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      myShell.setLayout(layout);
      myShell.setSize(new Point(600, 750));
      myShell.setMinimumSize(new org.eclipse.swt.graphics.Point(500, 500));

      final Browser browser = new Browser(myShell, SWT.NONE);
      browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 0, 0));

      // Closing the window by hand also wakes the caller; with both lists empty, getToken then
      // returns null.
      myShell.addDisposeListener(e -> {
        lock.lock();
        browserClosed.signal();
        lock.unlock();
      });

      browser.addLocationListener(new LocationListener() {
        @Override
        public void changing(LocationEvent event) {
          String location = event.location;
          if (!shouldChangeAddress(location)) {
            event.doit = false;
            return;
          }

          // Only navigations to the redirect URI are inspected. The token exchange runs here on
          // the UI thread, and a failure is stored rather than thrown so that the waiting caller
          // can rethrow it.
          if (location.startsWith(config.getRedirectUri())) {
            // Captures the code value up to the next '&' or end, e.g. "...#code=abc&state=x" gives
            // "abc".
            Pattern pattern = Pattern.compile(".*code=([^&]+)($|&).*");
            Matcher matcher = pattern.matcher(location);
            if (matcher.find()) {
              String code = matcher.group(1);
              try {
                tokens.add(restClient.getToken(code));
              } catch (RESTException e) {
                exceptions.add(e);
              }

              // Closing the shell disposes it and fires the dispose listener, which also signals;
              // a signal with no waiter does nothing.
              browser.close();
              myShell.close();

              lock.lock();
              browserClosed.signal();
              lock.unlock();
            }
          }
        }

        @Override
        public void changed(LocationEvent event) {
        }

      });

      // After each page load, links with target _blank are retargeted to _self so that they stay
      // in this browser and pass through the location listener.
      browser.addProgressListener(new ProgressAdapter() {
        @Override
        public void completed(ProgressEvent event) {
          browser
              .execute("var anchors = document.getElementsByTagName('a');for (var i = 0; i < anchors.length; i++) {if(anchors[i].target === '_blank') {anchors[i].target='_self';}}");
        }
      });

      // Produces host +
      // "/auth?client_id=…&redirect_uri=…&state=empty&nonce=empty&response_mode=fragment&response_type=code&scope=…".
      // Fragment mode returns the code after '#', which the pattern above still matches.
      final URI loginUrl = UriBuilder.fromUri(config.getHost()).segment("auth").queryParam("client_id", config.getClientId())
          .queryParam("redirect_uri", config.getRedirectUri()).queryParam("state", EMPTY_STATE).queryParam("nonce", EMPTY_NONCE)
          .queryParam("response_mode", "fragment").queryParam("response_type", "code").queryParam("scope", config.getScopeString())
          .build();

      browser.setUrl(loginUrl.toString());
      myShell.layout();
      ShellUtils.centerAndOpenShell(Display.getCurrent(), myShell);
    });

    try {
      lock.lock();
      // If interrupted, the wait is logged and the method falls through to return whatever was
      // collected so far, which is usually null.
      browserClosed.await();
    } catch (InterruptedException e) {
      Logger.getLogger(getClass()).error(e);
    } finally {
      lock.unlock();
    }

    // A stored exception takes precedence over any token.
    if (!exceptions.isEmpty()) {
      throw exceptions.iterator().next();
    } else {
      return tokens.isEmpty() ? null : tokens.iterator().next();
    }
  }

  /**
   * Vetoes navigation to any URL containing "legal", "contact-support" or the home URL, checked
   * case-insensitively, and opens it through URLHepler instead.
   */
  private boolean shouldChangeAddress(String url) {
    if (url.toLowerCase().contains(LEGAL_URL_FRAGMENT) || url.toLowerCase().contains(SUPPORT_URL_FRAGMENT)
        || url.toLowerCase().contains(HOME_URL)) {
      URLHepler.open(url);
      return false;
    }

    return true;
  }
}
