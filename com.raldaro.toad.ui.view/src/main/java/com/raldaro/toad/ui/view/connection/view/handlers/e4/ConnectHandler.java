/*
 * Logs on connections: the one named by an optional UUID command parameter, or the connections
 * selected in the view when no parameter is given. Each target is handled by its status. A
 * connector with no driver only retries loading its driver, a connected one is skipped, and any
 * other is passed to the logon job. Enablement makes the same parameter-or-selection choice and
 * requires a target that is READY or NO_DRIVER and not logged on.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.handlers.e4.AbstractConnectionHandler;
import com.raldaro.toad.ui.jobs.LogonJob;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

public class ConnectHandler extends AbstractConnectionHandler {
    @Execute
    private void execute(@Optional @Named("com.raldaro.toad.connect.commandparameter.uuid") String connectionUUID,
                         LogonJob logonJob,
                         IConnectionService connectionService) {

        // An unknown UUID leaves connector null, and the command then does nothing.
        // UUID.fromString throws on a malformed string before runSafely is entered.
        if(!Str.isEmpty(connectionUUID)) {
            IConnector connector = connectionService.getConnection(UUID.fromString(connectionUUID));

            if(connector != null) {
                runSafely(() -> doRun(Arrays.asList(connector), logonJob));
            }
        } else {
            runSafely(() -> doRun(getSelectedConnectors(), logonJob));
        }
    }

    private void doRun(Collection<IConnector> connectors,
                       LogonJob logonJob) {
        for(IConnector cn : connectors) {
            if(cn.getStatus() == ConnectorStatus.NO_DRIVER) {
                // Asking the adapter for its driver retries the driver lookup. On failure, an
                // InvalidConnectionException wrapping the cause and the connector is posted to the
                // event broker. A connector in this state is not logged on in this pass, even when
                // the driver is now found.
                try {
                    cn.getDatabaseAdapter().getDriver();
                } catch(NoDriverFoundException ndfe) {
                    EventBroker.getInstance().post(new InvalidConnectionException(ndfe, cn));
                }
            } else if(cn.getStatus() == ConnectorStatus.CONNECTED) {
                continue;
            } else {
                logonJob.logon(cn);
            }
        }
    }

    @CanExecute
    public boolean isEnabled(@Optional @Named("com.raldaro.toad.connect.commandparameter.uuid") String connectionUUID,
                             IConnectionService connectionService) {
        if(!Str.isEmpty(connectionUUID)) {
            IConnector connector = connectionService.getConnection(UUID.fromString(connectionUUID));

            // Example: a READY connector that is not logged on enables the command, while a
            // CONNECTED connector, or one already logged on, does not.
            if(connector != null &&
                    (connector.getStatus() == ConnectorStatus.READY || connector.getStatus() == ConnectorStatus.NO_DRIVER) &&
                    !connector.isLoggedOn())
            {
                return true;
            }
        } else {
            Collection<IConnector> connectors = getSelectedConnectors();
            // Enabled as soon as one selected connector qualifies, and null entries are skipped.
            // Example: selecting one CONNECTED connector and one READY, logged-off connector
            // enables the command, and execute then skips the first and logs on the second.
            for (IConnector connection : connectors) {
                if(connection == null)
                    continue;

                if (connection.getStatus() != ConnectorStatus.READY && connection.getStatus() != ConnectorStatus.NO_DRIVER) {
                    continue;
                }
                if (!connection.isLoggedOn()) {
                    return true;
                }
            }
        }
        return false;
    }
}
