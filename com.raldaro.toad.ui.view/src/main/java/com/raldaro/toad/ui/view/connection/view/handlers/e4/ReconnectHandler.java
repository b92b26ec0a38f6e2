/*
 * Schedules, inside runSafely, a separate ReconnectConnectionJob for each selected connection that
 * is CONNECTED and logged on. Enablement uses the same test, so the command is enabled as soon as
 * one selected connection qualifies.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.ui.handlers.e4.AbstractConnectionHandler;
import com.raldaro.toad.ui.jobs.ReconnectConnectionJob;

import java.util.Collection;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Reconnects a active connection.
 */
public class ReconnectHandler extends AbstractConnectionHandler {
    @Execute
    public void execute() {
        runSafely(this::doRun);
    }

    private void doRun() {
        Collection<IConnector> connectors = getSelectedConnectors();
        for(IConnector connection : connectors) {
            if(connection.getStatus() == ConnectorStatus.CONNECTED)
                if(connection.isLoggedOn())
                    new ReconnectConnectionJob(connection).schedule();
        }
    }

    /**
     * The isEnabled getter.
     *
     * @return True if handler is enabled.
     */
    @CanExecute
    public boolean isEnabled() {
        Collection<IConnector> connectors = getSelectedConnectors();
        for (IConnector connection : connectors) {
            if (connection.getStatus() == ConnectorStatus.CONNECTED && connection.isLoggedOn()) {
                return true;
            }
        }
        return false;
    }
}
