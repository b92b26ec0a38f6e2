/*
 * Builds a fresh, ordered list of logon checks for one connection.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.core.IConnector;

import java.util.ArrayList;
import java.util.List;

public class ConnectionWarningChecksFactory {

    private final IConnector connection;

    public ConnectionWarningChecksFactory(final IConnector connection) {
        this.connection = connection;
    }

    public List<IConnectionCheck> createChecks() {
        List<IConnectionCheck> checks = new ArrayList<>();
        // Order matters: ConnectionWarnings evaluates checks in list order, and when this
        // standalone beta check fires it suppresses the two checks below.
        checks.add(new BetaVersionCheck(connection));
        checks.add(new DatabaseVersionCheck(connection));
        checks.add(new DriverVersionCheck(connection, UnsupportedDriverVersions.getInstance().getRules()));
        return checks;
    }
}
