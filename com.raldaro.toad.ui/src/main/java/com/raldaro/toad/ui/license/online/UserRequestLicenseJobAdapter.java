/*
 * Job listener that, when a license job finishes, turns the exception on the result status into an
 * optional LicenseProcessException and passes it to the manual license check process. Sign-in
 * failures and register or remove failures are shown to the user in an error dialog and then
 * passed on as empty. Any other failure is wrapped for the license check to handle. Subclasses can
 * use done() to act before this handling, and can override showSignInOrLicensingError to change
 * how errors are sorted.
 */
package com.raldaro.toad.ui.license.online;

import com.raldaro.toad.auth.SignInException;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.ui.dialog.entitlement.ErrorOccuredDialog;
import com.raldaro.toad.ui.license.process.IEntitlementProcess;
import com.raldaro.toad.ui.license.process.internal.EntitlementProcessFactory;
import com.raldaro.toad.util.logging.Logger;

import java.text.MessageFormat;
import java.util.Optional;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.widgets.Display;

public class UserRequestLicenseJobAdapter extends JobChangeAdapter
{

    private final IEclipseContext e4context;

    public UserRequestLicenseJobAdapter(IEclipseContext e4context)
    {
        this.e4context = e4context;
    }

    @Override
    public void done(IJobChangeEvent event)
    {
        super.done(event);
        
        IStatus status = event.getResult();
        
        // Subclass hook that runs before the exception is processed and before the license check
        // starts.
        done();
        
        Optional<LicenseProcessException> exception = processException(status.getException());
        // The manual check runs on every completion, whether or not an exception is present.
        IEntitlementProcess process = EntitlementProcessFactory.createManualRefreshLicenseCheck(e4context, exception);
        process.call();
    }

    private Optional<LicenseProcessException> processException(Throwable exception)
    {
        if(exception == null) {
            return Optional.empty();
        }
        
        Logger.getLogger(getClass()).error(exception);
        
        if(exception instanceof LicenseProcessException lpe) {
            // The instanceof match guarantees lpe is non-null, so this always yields a present
            // Optional.
            return Optional.ofNullable(lpe);
        }
        else {
            return showSignInOrLicensingError(exception);
        }
        
    }

    protected Optional<LicenseProcessException> showSignInOrLicensingError(Throwable exception)
    {
        // Only the user-operation subtype gets a dialog here; a plain LicensingAPIException, e.g.
        // from fetching licenses, falls to the else branch and is wrapped.
        if(exception instanceof LicensingUserOperationException) {
            showErrorDialog(getStringMessage(((LicensingAPIException)exception).getError().getMessage(), 
                                             ((LicensingAPIException)exception).getError().getStatus(), exception));
        }else if (exception instanceof SignInException signInException) {
                showErrorDialog(getStringMessage(exception.getMessage(), signInException.getCode(), exception));
        } 
        else {
            // Anything not shown to the user becomes a LicenseProcessException for the license
            // check to report.
            return Optional.of(new LicenseProcessException(exception));
        }
        
        return Optional.empty();
    }

    protected void done()
    {
    }

    private void showErrorDialog(String msg)
    {
        // The dialog is opened asynchronously on the UI thread, because done() can be called on
        // the thread that ran the job.
        e4context.get(UISynchronize.class).asyncExec(() -> {
            new ErrorOccuredDialog(
                Display.getDefault().getActiveShell(),
                MessageFormat.format("Error occurred during contacting license service.\n\n{0}", msg)).open();
        });

    }

    private String getStringMessage(String message, int code, Throwable throwable)
    {
        // Appends a non-zero code in parentheses, so "Invalid key" with code 400 becomes "Invalid
        // key (400)" and with code 0 stays "Invalid key". A null or blank message falls back to
        // the throwable's own message.
        var stringMessage = Optional.ofNullable(message).filter(m -> !m.isBlank())
                .map(m -> new StringBuilder(m).append(code != 0 ? " (" + code + ")" : "").toString())
                .orElse(throwable.getMessage());
        return stringMessage;
    }
}
