/*
 * Overrides the SignInService checks with constant answers. A refresh token is reported as stored,
 * the connection as available and sign-in as ensured, and the user name is fixed. Token update and
 * refresh return false, and sign-out does nothing, so no network or UI work happens.
 */
package com.raldaro.toad.auth;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

public class DummySignInService extends SignInService {

  private static final String DUMMY_USER = "dummy user";

  @Override
  public boolean updateJWTToken(IProgressMonitor monitor) {
    return false;
  }

  @Override
  public boolean isRefreshTokenStored() {
    return true;
  }

  @Override
  public boolean ensureAccessTokenRefreshedAndStored() throws InterruptedException, InvocationTargetException {
    return false;
  }

  @Override
  public boolean isConnectionAvailable() {
    return true;
  }

  @Override
  public String getLoggedUserName() {
    return DUMMY_USER;
  }

  @Override
  public boolean ensureSignIn() {
    return true;
  }

  @Override
  public void signOut(IProgressMonitor monitor) {
    // nothing to sign out
  }
  
  @Override
  public boolean isConnectionAvailableNoUI() {
    return true;
  }
}
