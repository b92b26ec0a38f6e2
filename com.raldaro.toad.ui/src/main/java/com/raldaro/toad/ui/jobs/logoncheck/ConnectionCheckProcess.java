/*
 * Runs the logon checks for one connection, gathers the resulting warnings through
 * ConnectionWarnings, and then shows them one at a time on the UI thread.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.functions.Action;

import java.util.Queue;

public class ConnectionCheckProcess implements Action {

    private final IConnector connection;
    
    public ConnectionCheckProcess(final IConnector connection) {
        super();
        this.connection = connection;
    }

    @Override
    public void execute() {
        ConnectionWarningChecksFactory factory = new ConnectionWarningChecksFactory(connection);
        ConnectionWarnings connectionWarning = new ConnectionWarnings(factory.createChecks());
        Queue<IConnectionWarning> warningsQueue = connectionWarning.getWarnings();
        for (IConnectionWarning warning : warningsQueue) {
            // syncExec blocks until show returns, so each dialog is finished before the next
            // warning in the queue is shown.
            E4Services.getUISynchronize().syncExec(warning::show);
        }
    }

}
