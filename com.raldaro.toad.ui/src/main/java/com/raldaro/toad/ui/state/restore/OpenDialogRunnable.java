/*
 * Opens the restore-progress dialog on the active shell with one progress monitor per connection
 * and runs the restore coordinator inside it. It is run through the UI synchronizer because it
 * reads the active shell and opens a dialog. Errors from running the coordinator are only logged.
 */
package com.raldaro.toad.ui.state.restore;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/** A helper runnable to open the Restore Connections State dialog */
final class OpenDialogRunnable implements Runnable {
    private final RestoreConnectinStateProgressMonitor[] monitors;
    private final RestoreUiStateRunnable restoreUiStateRunnable;

    OpenDialogRunnable(RestoreUiStateRunnable restoreUiStateRunnable, RestoreConnectinStateProgressMonitor... monitors) {
        this.monitors = monitors;
        this.restoreUiStateRunnable = restoreUiStateRunnable;
    }

    @Override
    public void run() {
        try {
            // Both flags are true, and the coordinator's run method receives the dialog's own
            // monitor, separate from the per-connection monitors.
            new RestoreConnectionsStateDialog(Display.getDefault().getActiveShell(), monitors).run(true, true, restoreUiStateRunnable);
        } catch (InvocationTargetException | InterruptedException e) {
            Logger.getLogger(getClass()).error(e);
        } catch (IllegalArgumentException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

}
