package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.core.IConnector;

/**
 * Warns when the connected platform is flagged as beta; standalone, so its warning replaces every
 * other one.
 */
public class BetaVersionCheck implements IConnectionCheck {

    private final IConnector connection;
    
    public BetaVersionCheck(final IConnector connection) {
        super();
        this.connection = connection;
    }

    @Override
    public boolean hasWarning() {
        return connection.getPlatform().isBeta();
    }

    @Override
    public IConnectionWarning getWarning() {
        return new BetaWarning(connection);
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

}
