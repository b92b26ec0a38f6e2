/*
 * Flags a connection whose server version the platform's hasVersion rejects. It is not standalone,
 * so its warning can be queued next to others, and each getWarning call returns a new
 * DatabaseVersionWarning.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.core.IConnector;

class DatabaseVersionCheck implements IConnectionCheck {

    private final IConnector connection;

    DatabaseVersionCheck(final IConnector connection) {
        this.connection = connection;
    }

    @Override
    public boolean hasWarning() {
        return !connection.getPlatform().hasVersion(connection.getVersion());
    }

    @Override
    public IConnectionWarning getWarning() {
        return new DatabaseVersionWarning();
    }

    @Override
    public boolean isStandalone() {
        return false;
    }
}
