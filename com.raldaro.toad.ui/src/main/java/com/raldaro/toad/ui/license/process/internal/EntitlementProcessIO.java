package com.raldaro.toad.ui.license.process.internal;

import com.raldaro.toad.auth.SignInService;
import com.raldaro.toad.core.license.EntitlementPackage;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.IEntitlementsProvider;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.prefs.UsageDataPreferences;
import com.raldaro.toad.ui.dialog.entitlement.QuestDialogLabelsFactory;
import com.raldaro.toad.ui.dialog.entitlement.QuestMessageDialog;
import com.raldaro.toad.ui.license.notification.EntitlementNotificationFactory;
import com.raldaro.toad.ui.license.online.EntitlementsUpdateJob;
import com.raldaro.toad.ui.license.online.LicensingAPIOperationWithUpdateJob;
import com.raldaro.toad.ui.license.process.EntitlementItemsEvent;
import com.raldaro.toad.ui.license.process.IEntitlementProcessIO;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.services.notification.api.INotification;
import com.raldaro.toad.ui.services.notification.api.INotificationService;
import com.raldaro.toad.ui.services.notification.api.NotificationItemFactory;
import com.raldaro.toad.util.logging.Logger;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UISynchronize;

/**
 * Entitlement process I/O implementation with E4 context usage.
 */
class EntitlementProcessIO implements IEntitlementProcessIO {

  private final UISynchronize uiSync;
  private final IEclipseContext e4context;
  private final INotificationService notificationService;
  private final NotificationItemFactory notificationItemFactory;
  private final EntitlementNotificationFactory entitlementNotificationFactory;

  /**
   * Constructs {@link EntitlementProcessIO}.
   */
  public EntitlementProcessIO(IEclipseContext context, EntitlementNotificationFactory ennf) {
    this.e4context = context;
    this.uiSync = context.get(UISynchronize.class);
    this.notificationService = context.get(INotificationService.class);
    this.entitlementNotificationFactory = ennf;
    this.notificationItemFactory = new NotificationItemFactory();
  }

  /**
   * Exits application.
   */
  @Override
  public void exitApplication() {
    // Runs on the UI thread and blocks until the exit command has been run.
    this.uiSync.syncExec(() -> this.e4context.get(CommandRunner.class).execute("org.eclipse.ui.file.exit"));
  }


  /**
   * Shows warning (message dialog) when there were no authentication on customer portal for certain
   * number of days as parameter. When the user chooses the first button, sign in and licenses
   * refresh are performed and their result is returned; otherwise {@code false}.
   * 
   * @param interval in days.
   */
  @Override
  public boolean processNotAuthenticatedWarning(EntitlementService se, long interval) throws LicenseProcessException {
    // Holder for the button choice, since the dialog runs inside a lambda on the UI thread.
    AtomicBoolean doSignIn = new AtomicBoolean(false);
    this.uiSync.syncExec(() -> doSignIn.set(QuestMessageDialog
        .show(QuestDialogLabelsFactory.createSignInWarningLabels(interval)) == 0));
    if (doSignIn.get()) {
      return this.processSignInAndRefreshLicenses(se);
    }
    // Always false at this point, meaning the user declined.
    return doSignIn.get();
  }


  /**
   * Shows warning (message dialog) when there were no licenses synchronized for certain number of
   * days as parameter.
   * 
   * @param interval in day, interval value set as parameter informing about lack of synchronized
   *           licenses.
   */
  @Override
  public void showNotAuthenticated15DaysWarning(EntitlementService se, long interval) {
    this.uiSync.syncExec(() -> QuestMessageDialog.show(QuestDialogLabelsFactory.createNoConnectionAvailable15DaysLabels(interval)));
  }


  @Override
  public boolean ensureSignIn() {
    return this.e4context.get(SignInService.class).ensureSignIn();
  }


  /**
   * Notify user that it's justified to perform sign in and licenses refresh. When this was
   * confirmed by user.
   * 
   * @throws LicenseProcessException when the licenses update job failed with it.
   */
  @Override
  public boolean processSignInAndRefreshLicenses(EntitlementService se) throws LicenseProcessException {
    // When sign-in is refused nothing is refreshed and false is returned.
    if (this.ensureSignIn()) {
      EntitlementsUpdateJob job = new EntitlementsUpdateJob(se);
      job.schedule();
      try {
        // Blocks the calling thread until the update job ends, so this must not be called on the
        // UI thread.
        job.join();
        IStatus result = job.getResult();
        if (result != null && result.getException() instanceof LicenseProcessException) {
          throw (LicenseProcessException) result.getException();
        }
      } catch (InterruptedException e) {
        // An interrupt is logged and swallowed, and true is still returned even though the refresh
        // result is unknown.
        Logger.getLogger(this.getClass()).error(e);
      }
      return true;
    }
    return false;
  }


  /**
   * Performs the licenses refresh operation in a separate UI job.
   * 
   * @throws LicenseProcessException when the refresh job failed with it.
   */
  @Override
  public void refreshLicenses() throws LicenseProcessException {
    LicensingAPIOperationWithUpdateJob job = new LicensingAPIOperationWithUpdateJob(this.e4context);
    job.schedule();
    try {
      job.join();
      IStatus status = job.getResult();
      // No null check on the status here, unlike the sign-in refresh above.
      if (status.getException() instanceof LicenseProcessException) {
        throw (LicenseProcessException) status.getException();
      }
    } catch (InterruptedException e) {
      Logger.getLogger(this.getClass()).error(e);
    }
  }


  @Override
  public void manageEntitlementNotifications(EntitlementPackage oldPackage, EntitlementPackage newPackage,
      EntitlementProcessState initialState, Optional<LicenseProcessException> exception,
      IEdgePreferences preferences, EntitlementService se) {

    // Notifications are updated before dialogs, so the list is already current while a dialog is
    // open.
    this.manageNotifications(newPackage, se);

    this.manageDialogs(oldPackage, newPackage, initialState, exception, preferences);
  }


  void manageDialogs(EntitlementPackage oldPackage, EntitlementPackage newPackage,
      EntitlementProcessState initialState, Optional<LicenseProcessException> exception,
      IEdgePreferences preferences) {

    EntitlementUIStatusProvider provider = new EntitlementUIStatusProvider(oldPackage, newPackage, exception, preferences,
        initialState);

    EntitlementStatusUI ui = new EntitlementStatusUI(this.uiSync, this.e4context.get(CommandRunner.class));

    // inform user about entitlement process status
    ui.showStatus(provider.getStatus(), oldPackage, newPackage);

    // inform the other application parts about license status change
    IEventBroker eventBroker = this.e4context.get(IEventBroker.class);
    // Sent synchronously, so subscribers have run before this returns.
    eventBroker.send("LICENSE/STATUS_CHANGED", provider.getStatus());
  }


  void manageNotifications(EntitlementPackage pkg, IEntitlementsProvider provider) {
    Collection<INotification> items = this.entitlementNotificationFactory.createEntitlementNotificationItems(pkg, provider);
    // All existing notifications are removed, not only the license ones, before the new ones are
    // added.
    this.notificationService.getNotifications().stream().forEach(item -> this.notificationService.remove(item.getId()));
    items.stream().forEach(item -> this.notificationService.notify(this.notificationItemFactory.create(item)));

    EventBroker.getInstance().post(new EntitlementItemsEvent(items));

    // The usage-data notice is added when there is no valid purchase or the user has opted in.
    if (!pkg.containsValidPurchased() || UsageDataPreferences.getInstance().getOptedInStatus()) {
      this.notificationService.notify(this.notificationItemFactory.create(
          this.entitlementNotificationFactory.createUsageDataEnabledNotification(pkg)));
    }
  }

}
