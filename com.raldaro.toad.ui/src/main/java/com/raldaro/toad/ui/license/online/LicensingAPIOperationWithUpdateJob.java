/*
 * Base job for user-triggered license operations that runs its work under a modal progress dialog
 * on the UI thread. The work refreshes the sign-in token, then calls the subclass's doRun step,
 * then fetches the licenses and pushes them into the entitlement service. Subclasses override only
 * doRun, and the fetch and update follow whenever it returns normally. A failure is captured from
 * the dialog and returned as the exception of an OK-severity status.
 */
package com.raldaro.toad.ui.license.online;

import com.raldaro.toad.auth.SignInException;
import com.raldaro.toad.auth.SignInService;
import com.raldaro.toad.auth.rest.ProxyProviderFactory;
import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class LicensingAPIOperationWithUpdateJob extends Job
{

    private final IEclipseContext e4Context;

    public LicensingAPIOperationWithUpdateJob(IEclipseContext e4Context)
    {
        super("Updating application information...");
        this.e4Context = e4Context;
    }

    /**
     * Hook that runs after the token refresh and before the license fetch; the default does
     * nothing, so this job on its own only refreshes licenses. A LicensingAPIException thrown here
     * skips the fetch and ends up in the returned status.
     */
    protected void doRun(IProgressMonitor monitor, LicensingAPIClient client) throws LicensingAPIException
    {

    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        IRunnableWithProgress op = new LicensingAPIRunnable();
        // Carries the failure out of the syncExec lambda, which cannot assign to a local variable.
        AtomicReference<Throwable> reference = new AtomicReference<>(null);

        // syncExec blocks this job's worker thread until the dialog finishes, because the
        // ProgressMonitorDialog has to be created and run on the UI thread.
        e4Context.get(UISynchronize.class).syncExec(() -> {
            var dlg = new ProgressMonitorDialog(null);
            try {
                // fork=true runs the runnable on a separate thread so the dialog stays responsive,
                // and cancelable=true enables its Cancel button. An InterruptedException is only
                // logged and leaves reference empty, so the job then returns OK_STATUS.
                dlg.run(true, true, op);
            }
            catch(InterruptedException e1) {
                Logger.getLogger(getClass()).error(e1);
            }
            catch(InvocationTargetException e2) {
                // Stores the real cause, such as the SignInException, LicensingAPIException or
                // LicenseProcessException that the runnable wrapped.
                reference.set(e2.getTargetException());
            }
        });

        if(reference.get() != null) {
            // The severity stays OK; the failure is signalled only through the status message and
            // exception.
            return new Status(IStatus.OK, "com.raldaro.toad.ui", reference.get().getMessage(), reference.get());
        }

        return Status.OK_STATUS;
    }

    private class LicensingAPIRunnable implements IRunnableWithProgress
    {

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
        {
            // The progress budget is 10 units: 3 here, 3 after the token update and 3 in a
            // subclass's doRun. done() completes the bar.
            monitor.beginTask("Checking connection to license server...", 10);
            monitor.worked(3);
            try {
                SignInService signInService = e4Context.get(SignInService.class);
                // When this returns false, no client is built and nothing else runs, and the job
                // returns OK_STATUS.
                var tokenUpdated = signInService.updateJWTToken(monitor);
                if(tokenUpdated) {
                    monitor.worked(3);
                    // The client is created after the token update so that it reads the freshly
                    // stored access token.
                    var client = new LicensingAPIClient(
                        ConfigurationRegistry.getToadWorldProductId(), 
                        ConfigurationRegistry.getApplicationVersion(),
                        EdgePreferences.getInstance().getAccessToken(),
                        ProxyProviderFactory.getInstance().getProxyProvider());
                    
                    doRun(monitor, client);
                    
                    monitor.setTaskName("Updating application information...");
                    String licenses = client.getLicenses();
                    EntitlementService.getInstance().updateLicenses(licenses);
                }
            }
            catch(SignInException | LicensingAPIException | LicenseProcessException e) {
                // Checked failures are wrapped as the IRunnableWithProgress contract requires;
                // run() above unwraps them again.
                throw new InvocationTargetException(e);
            }

            finally {
                monitor.done();
            }
        }

    }
}
