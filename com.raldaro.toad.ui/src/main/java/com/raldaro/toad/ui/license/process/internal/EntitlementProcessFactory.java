/*
 * Builds an entitlement process for each entry point (application start, manual refresh and
 * automatic refresh). Each call creates a fresh context with the chosen initial state and wraps it
 * in a process. Every context gets the singleton entitlement service and preferences plus a new
 * E4-backed I/O object. When the entitlement setup is not the default one, the context is still
 * built, but the shared no-op process is returned instead.
 */
package com.raldaro.toad.ui.license.process.internal;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.license.notification.EntitlementNotificationFactory;
import com.raldaro.toad.ui.license.process.IEntitlementProcess;
import com.raldaro.toad.ui.license.process.IEntitlementProcessIO;
import com.raldaro.toad.util.AppUtil;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Factory for creating entitlement process and all necessary context objects for it. Allows to hide
 * details of entitlement process internal mechanics (like context and specific entitlement process
 * implementation) from the process users.
 */
public class EntitlementProcessFactory {

  public static IEntitlementProcess createManualRefreshLicenseCheck(IEclipseContext e4context,
      Optional<LicenseProcessException> aException) {
    // Only the manual refresh path passes in an exception from the earlier refresh, so that
    // exception reaches the status step along with the packages.
    return EntitlementProcessFactory.createProcess(
        EntitlementProcessFactory.createContext(e4context, EntitlementProcessState.MANUAL_REFRESH_FINISHED,
            aException));
  }

  public static IEntitlementProcess createAutoRefreshLicenseCheck(IEclipseContext e4context) {
    return EntitlementProcessFactory.createProcess(
        EntitlementProcessFactory.createContext(e4context, EntitlementProcessState.AUTO_REFRESH_FINISHED,
            Optional.empty()));
  }

  public static IEntitlementProcess createProcess(EntitlementProcessContext context) {
    AppUtil.EntitlementSetup setup = AppUtil.getEntitlementSetup();
    // Any non-default setup gets the singleton dummy, whose call returns FINISHED without touching
    // the context.
    if (setup != AppUtil.EntitlementSetup.DEFAULT) {
      return DummyEntitlementProcess.getInstance();
    }
    
    return new EntitlementProcess(context);
  }

  public static IEntitlementProcess createFullEntitlementProcess(IEclipseContext e4context) {
    EntitlementService service = EntitlementService.getInstance();
    // The service's offline flag chooses the initial state. Offline starts go straight to
    // reloading the package, while online starts first check how old the stored licenses are.
    if (service.isOffline()) {
      return EntitlementProcessFactory.createProcess(
          EntitlementProcessFactory.createContext(e4context, EntitlementProcessState.APPLICATION_START_OFFLINE,
              Optional.empty()));
    }
    EntitlementProcessContext context = EntitlementProcessFactory.createContext(e4context,
        EntitlementProcessState.APPLICATION_START_ONLINE, Optional.empty());
    return EntitlementProcessFactory.createProcess(context);
  }

  private static EntitlementProcessContext createContext(IEclipseContext e4context,
      EntitlementProcessState state, Optional<LicenseProcessException> exception) {

    EntitlementService service = EntitlementService.getInstance();

    IEdgePreferences preferences = EdgePreferences.getInstance();

    IEntitlementProcessIO ui = new EntitlementProcessIO(e4context, new EntitlementNotificationFactory());

    EntitlementProcessContext context = new EntitlementProcessContext(service, ui, preferences, state, exception);

    return context;
  }

}
