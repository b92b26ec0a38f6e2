package com.raldaro.toad.ui.license.process.internal;

import com.raldaro.toad.ui.license.process.IEntitlementProcess;

/**
 * Dummy empty implementation used for disabled licenses setup mode as otherwise
 * {@link EntitlementProcess} would get a non-initial state {@link EntitlementProcessState#FINISHED}
 * and it would throw an exception.
 */
public class DummyEntitlementProcess implements IEntitlementProcess {

  /**
   * Stateless, so one shared instance serves every caller.
   */
  private static final IEntitlementProcess INSTANCE = new DummyEntitlementProcess();


  @Override
  public EntitlementProcessState call() {
    // Goes straight to the final state, so no dialogs, notifications or exit requests happen.
    return EntitlementProcessState.FINISHED;
  }


  @Override
  public boolean isInExitState() {
    // Never reports exit, since no step that could request it runs.
    return false;
  }


  public static IEntitlementProcess getInstance() {
    return INSTANCE;
  }

}
