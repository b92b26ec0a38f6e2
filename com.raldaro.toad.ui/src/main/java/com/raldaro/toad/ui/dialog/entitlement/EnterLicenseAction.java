package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.ui.license.online.RegisterOnlineLicenseJob;
import com.raldaro.toad.ui.license.online.UserRequestLicenseJobAdapter;
import com.raldaro.toad.util.functions.Action;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;

/**
 * An action which associates the user's "Enter a License" button click with entering a license through a dialog.
 * When the dialog is confirmed, the entered license is registered online by a background job.
 */
class EnterLicenseAction implements Action {

    private final IEclipseContext e4context;

    EnterLicenseAction(final IEclipseContext e4context) {
        this.e4context = e4context;
    }

    @Override
    public void execute() {
        final AddLicenseDialog dialog = new AddLicenseDialog(Display.getCurrent().getActiveShell());
        // The job is scheduled only when the user confirmed the dialog; Cancel or closing the
        // sheet registers nothing.
        if (dialog.open() == IDialogConstants.OK_ID) {
            final RegisterOnlineLicenseJob job = new RegisterOnlineLicenseJob(dialog.getLicenseNumber(), dialog
                    .getSiteMessage(), e4context);
            // Listener is attached before schedule() so it cannot miss the job's state changes.
            job.addJobChangeListener(
                    new UserRequestLicenseJobAdapter(e4context));
            job.schedule();
        }
    }

}
