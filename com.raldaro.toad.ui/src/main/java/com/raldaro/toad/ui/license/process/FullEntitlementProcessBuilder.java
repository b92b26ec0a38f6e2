package com.raldaro.toad.ui.license.process;

import com.raldaro.toad.ui.license.process.internal.EntitlementProcessFactory;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Builder for {@link IEntitlementProcess} to create it with all steps.
 */
public class FullEntitlementProcessBuilder {

  /**
   * Builds {@link IEntitlementProcess}.
   */
  public IEntitlementProcess build(IEclipseContext context) {
    // Whether the result is a running process or the dummy one is decided by the factory from the
    // entitlement setup.
    return EntitlementProcessFactory.createFullEntitlementProcess(context);
  }
}
