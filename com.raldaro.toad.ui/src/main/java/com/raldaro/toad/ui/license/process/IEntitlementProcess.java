package com.raldaro.toad.ui.license.process;

import com.raldaro.toad.ui.license.process.internal.EntitlementProcessState;

import java.util.concurrent.Callable;

/**
 * Public interface for user facing process of licenses acquisition (synchronize with Quest portal)
 * and presenting relevant information about the process result to user.
 */
public interface IEntitlementProcess extends Callable<EntitlementProcessState> {

  /**
   * Narrowed from Callable so that callers do not have to handle a checked exception.
   */
  @Override
  EntitlementProcessState call();


  /**
   * @return {@code true} when the application should behave as if it were in an exit state because
   *         {@link EntitlementProcessState#EXIT_APPLICATION} was reached.
   */
  public abstract boolean isInExitState();

}
