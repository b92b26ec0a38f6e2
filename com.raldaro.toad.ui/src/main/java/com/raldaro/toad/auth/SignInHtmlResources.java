/*
 * Supplies the names of the bundled sign-in HTML pages, and varies the contact-support and
 * no-internet page by the SignInInitialState given at construction. Construction first resolves
 * each stylesheet, image, font and page under HTML_FILE_LOCATION through FileLocator.
 * SignInBrowserController matches navigation URLs against the names returned here.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.core.signin.SignInInitialState;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.core.runtime.FileLocator;

public class SignInHtmlResources implements ISignInHtmlResources {

  private static final String LOADING_HTML = "loading.html";

  private static final String NOINTERNET_FIRST_START_HTML = "nointernet_fs.html";
  private static final String NOINTERNET_SIGNIN_REQUIRED_HTML = "nointernet_sr.html";
  private static final String NOINTERNET_WELCOME_BACK_HTML = "nointernet_wb.html";

  private static final String CONTACT_SUPPORT_FS_HTML = "contact_support_fs.html";
  private static final String CONTACT_SUPPORT_SR_HTML = "contact_support_sr.html";
  private static final String CONTACT_SUPPORT_WB_HTML = "contact_support_wb.html";
  private static final String CONTACT_SUPPORT_ERROR_HTML = "contact_support_error.html";

  private static final String ERROR_HTML = "error.html";

  private final SignInInitialState initialState;

  SignInHtmlResources(SignInInitialState initState) {
    this.initialState = initState;
    init();
  }

  /**
   * Each resource is resolved to a file URL, which makes it available as a local file; the
   * returned URL is discarded.
   */
  void init() {
    initResource("styles/leftside.css");
    initResource("styles/offlinestyle.css");
    initResource("images/loading.gif");
    initResource("images/line.png");
    initResource("images/leftside_big.png");
    initResource("images/no_internet.svg");
    initResource("images/status-warning.svg");
    initResource("images/status-warning-grey.svg");
    initResource("fonts/open_sans_light_300.woff");
    initResource("fonts/open-sans-v15-latin-regular.woff");

    initResource(CONTACT_SUPPORT_FS_HTML);
    initResource(CONTACT_SUPPORT_SR_HTML);
    initResource(CONTACT_SUPPORT_WB_HTML);
    initResource(CONTACT_SUPPORT_ERROR_HTML);

    initResource(LOADING_HTML);

    initResource(ERROR_HTML);

    initResource(NOINTERNET_FIRST_START_HTML);
    initResource(NOINTERNET_SIGNIN_REQUIRED_HTML);
    initResource(NOINTERNET_WELCOME_BACK_HTML);
  }

  private static void initResource(String name) {
    URL resourceLocation;
    try {
      // HTML_FILE_LOCATION ends with '/', so names append directly, for example +
      // "images/line.png". A failure is logged, and the remaining resources are still processed.
      resourceLocation = new URL(ISignInHtmlResources.HTML_FILE_LOCATION + name);
      FileLocator.toFileURL(resourceLocation);
      Logger.getLogger(SignInHtmlResources.class).debug(MessageFormat.format("Initializing resource {0}", resourceLocation.getPath()));
    } catch (IOException e) {
      Logger.getLogger(SignInHtmlResources.class).error(e);
    }
  }

  @Override
  public String getContactSupportHtml() {
    // FIRST_START gives the fs page, OFFLINE_OVER_30_DAYS gives the wb page, and any other state
    // gives the sr page.
    switch (this.initialState) {
      case FIRST_START:
        return CONTACT_SUPPORT_FS_HTML;
      case OFFLINE_OVER_30_DAYS:
        return CONTACT_SUPPORT_WB_HTML;
      default:
        return CONTACT_SUPPORT_SR_HTML;
    }
  }

  @Override
  public String getLoadingHtml() {
    return LOADING_HTML;
  }

  @Override
  public String getErrorHtml() {
    return ERROR_HTML;
  }

  @Override
  public String getNoInternetHtml() {
    // Uses the same state mapping as getContactSupportHtml: FIRST_START to fs,
    // OFFLINE_OVER_30_DAYS to wb, and everything else to sr.
    switch (initialState) {
      case FIRST_START:
        return NOINTERNET_FIRST_START_HTML;
      case OFFLINE_OVER_30_DAYS:
        return NOINTERNET_WELCOME_BACK_HTML;
      default:
        return NOINTERNET_SIGNIN_REQUIRED_HTML;
    }
  }

}
