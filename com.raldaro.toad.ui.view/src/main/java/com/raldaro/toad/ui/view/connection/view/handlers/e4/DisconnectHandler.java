/*
 * Logs off, through the logon job and inside runSafely, every selected connection that is both
 * CONNECTED and logged on. The command is enabled under the same test, so enablement and execution
 * agree on which connectors qualify.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.ui.handlers.e4.AbstractConnectionHandler;
import com.raldaro.toad.ui.jobs.LogonJob;

import java.util.Collection;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Disconnects a connection.
 */
public class DisconnectHandler extends AbstractConnectionHandler {
    @Execute
    private void execute(LogonJob logonJob) {
        runSafely(() -> doRun(logonJob));
    }

    private void doRun(LogonJob logonJob) {
        Collection<IConnector> connectors = getAllSelectedConnectors();
        for(IConnector connection : connectors) {
            // The nested checks equal the combined test in isEnabled, and connectors failing
            // either check are left alone.
            if(connection.getStatus() == ConnectorStatus.CONNECTED)
                if(connection.isLoggedOn())
                    logonJob.logoff(connection);
        }
    }

    /**
     * Tells whether any selected connection is connected and logged on.
     *
     * @return True if command is enabled.
     */
    @CanExecute
    public boolean isEnabled() {
        Collection<IConnector> connectors = getAllSelectedConnectors();
        for (IConnector connection : connectors) {
            if (connection.getStatus() == ConnectorStatus.CONNECTED && connection.isLoggedOn()) {
                return true;
            }
        }
        return false;
    }
}
