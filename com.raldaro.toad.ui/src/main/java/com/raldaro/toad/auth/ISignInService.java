package com.raldaro.toad.auth;

import java.io.IOException;
import java.net.URI;

import javax.validation.constraints.NotNull;

/**
 * Service the sign-in browser uses to find its start page, collect the token and probe
 * connectivity.
 */
public interface ISignInService {

  /**
   * Returns url to sign in page
   */
  URI getSignInUri();

  /**
   * Find jwt data and users in given url, store during signing in process
   * 
   * @param location
   * @throws IOException
   */
  boolean findTokenAndUserAndStore(@NotNull String location) throws IOException;

  /**
   * Is connection to auth server available?
   */
  boolean isConnectionAvailableNoUI();

  /**
   * Returns the Quest URL
   */
  String getQuestURL();
}
