/*
 * Offline variant of the license panel: it lists every entitlement without filtering and offers a
 * single "Refresh Licenses" link. Clicking the link schedules a background job. On the UI thread,
 * that job runs EntitlementService.updateLicenses("") under a progress dialog and records any
 * failure. It then reloads the table and runs the manual-refresh license check with the recorded
 * LicenseProcessException, if there is one.
 */
package com.raldaro.toad.ui.license;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.ui.license.process.internal.EntitlementProcessFactory;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.quest.widgets.QuestLink;
import com.raldaro.toad.ui.util.fonts.Fonts;
import com.raldaro.toad.util.functions.Action;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Licenses composite shown when the application runs in offline mode.
 */
class OfflineLicensesComposite extends LicensesComposite {
    /**
     * Assigned only after super(parent) returns, so it is still null while the base constructor
     * calls createButtons. The refresh job reads it only after the link is clicked.
     */
    private final IEclipseContext e4Context;

    OfflineLicensesComposite(Composite parent, IEclipseContext e4Context) {
        super(parent);
        this.e4Context = e4Context;
    }

    @Override
    protected void createButtons(Composite buttonsComposite) {
        Composite rightButtonsComposite = new Composite(buttonsComposite, SWT.NONE);
        rightButtonsComposite.setBackground(QuestColors.WHITE.getColor());
        GridDataFactory.fillDefaults().grab(true, false).align(GridData.END, SWT.CENTER).applyTo(rightButtonsComposite);
        GridLayoutFactory.fillDefaults().numColumns(1).spacing(20, 5).applyTo(rightButtonsComposite);
        
        Fonts.BUTTON_STANDARD.applyTo(QuestLink.create(rightButtonsComposite, "Refresh Licenses", new RefreshLicensesAction()));
    }

    @Override
    protected void updateTitle() {
        lblLicenses.setText("Licenses");
    }

    /**
     * No filter is added, so every entitlement returned by EntitlementService appears in the
     * table.
     */
    @Override
    protected void addViewerFilter() {
    }

    @Override
    protected void addSelectionListener() {
        licensesViewer.addSelectionChangedListener(new LicensesComposite.LicenseSelectionChangedListener());
    }

    private final class RefreshLicensesAction implements Action {
        
        @Override
        public void execute() {
            Job job = new OfflineLicensesRefreshJob();
            job.schedule();
        }
    }

    class OfflineLicensesRefreshJob extends Job {

        private OfflineLicensesRefreshJob() {
          super("Updating application information...");
        }

      @Override
      protected IStatus run(IProgressMonitor monitor) {
          // Holds the failure raised inside the syncExec lambda, where a local variable cannot be
          // reassigned. It stays null on success or on interruption.
          final AtomicReference<Throwable> reference = new AtomicReference<>(null);
          // syncExec blocks this job thread until the dialog finishes, so the steps below see the
          // final outcome. The dialog has no parent shell and runs its work forked and cancelable.
          e4Context.get(UISynchronize.class).syncExec(() -> {
              ProgressMonitorDialog dlg = new ProgressMonitorDialog(null);
              try {
                  dlg.run(true, true, monitor1 -> {
                      try {
                          EntitlementService.getInstance().updateLicenses("");
                      } catch (LicenseProcessException e1) {
                          // The checked exception is wrapped because the runnable may throw only
                          // InvocationTargetException or InterruptedException. The catch below
                          // unwraps it again.
                          throw new InvocationTargetException(e1);
                      }
                  });
              } catch (InvocationTargetException e) {
                  reference.set(e.getTargetException());
              } catch (InterruptedException e) {
                  Logger.getLogger(getClass()).error(e);
              }
          });

          refreshLicenses();
          // Only a LicenseProcessException is passed on; a null reference or any other throwable
          // gives Optional.empty(). The job returns OK whatever the outcome.
          EntitlementProcessFactory.createManualRefreshLicenseCheck(e4Context, reference.get() instanceof LicenseProcessException ? Optional.ofNullable((LicenseProcessException) reference.get()) : Optional.empty()).call();

          return Status.OK_STATUS;
      }
    }
}
