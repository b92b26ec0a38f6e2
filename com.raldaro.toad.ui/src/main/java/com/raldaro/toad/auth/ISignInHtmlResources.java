package com.raldaro.toad.auth;

/**
 * Names of the bundled sign-in pages and the locator prefix they resolve against.
 */
interface ISignInHtmlResources {

  /**
   * Platform plugin URL; file names below are appended to it directly, so it must keep its
   * trailing slash.
   */
  String HTML_FILE_LOCATION = "platform:/plugin/com.raldaro.toad.edge.common/html/signin/";

  static final String FIRST_START_OFFLINE_HTML = "ls_first_start_offline.html";
  static final String FIRST_START_ONLINE_HTML = "ls_first_start_online.html";

  static final String WELCOME_BACK_OFFLINE_HTML = "ls_welcomeback_offline.html";
  static final String WELCOME_BACK_ONLINE_HTML = "ls_welcomeback_online.html";

  static final String SIGNIN_REQUIRED_OFFLINE_HTML = "ls_signinrequired_offline.html";
  static final String SIGNIN_REQUIRED_ONLINE_HTML = "ls_signinrequired_online.html";

  /**
   * HTML should contain contact support html link
   */
  String getContactSupportHtml();

  /**
   * HTML should contain loading text
   */
  String getLoadingHtml();

  /**
   * HTML should contain error text
   */
  String getErrorHtml();

  /**
   * HTML should contain no internet connection text
   */
  String getNoInternetHtml();
}
