/*
 * Opens a copy dialog for the selected connection and gives it the shell, the logon job and the
 * connection service. The command is enabled only when exactly one connection is selected.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.connection.wizards.CopyConnectionDialog;
import com.raldaro.toad.ui.handlers.e4.AbstractConnectionHandler;
import com.raldaro.toad.ui.jobs.LogonJob;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Copies a connection.
 */
public class CopyConnectionHandler extends AbstractConnectionHandler {
    @CanExecute
    public boolean isEnabled() {
        if(getSelectedConnectors().size() == 1)
            return true;

        return false;
    }

    @Execute
    private void execute(LogonJob logonJob,
                         IConnectionService connectionService) {
        runSafely(() -> copyConnections(logonJob, connectionService));
    }

    private void copyConnections(LogonJob logonJob,
                                 IConnectionService connectionService) {
        // Loops over the whole selection and opens one dialog per connector, which under the
        // enablement rule means a single dialog.
        for(IConnector cn : getSelectedConnectors()) {
            CopyConnectionDialog dialog = new CopyConnectionDialog(getShell(), cn, logonJob, connectionService);
            dialog.open();
        }
    }
}
