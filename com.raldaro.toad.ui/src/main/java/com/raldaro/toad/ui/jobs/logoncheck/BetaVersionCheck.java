/*
 * Raises a standalone warning when the connected platform is a beta and the beta-warning
 * preference is still on, so a hit here becomes the only warning shown at logon.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.prefs.EdgePreferencesStore;

public class BetaVersionCheck implements IConnectionCheck {

    private final IConnector connection;
    
    public BetaVersionCheck(final IConnector connection) {
        super();
        this.connection = connection;
    }

    @Override
    public boolean hasWarning() {
        // BetaWarning stores false here when the user ticks "Do not show this message again".
        return connection.getPlatform().isBeta()
                && EdgePreferencesStore.getInstance().getBoolean("logonShowBetaWarning");
    }

    @Override
    public IConnectionWarning getWarning() {
        return new BetaWarning(connection);
    }

    @Override
    public boolean isStandalone() {
        // Standalone, so ConnectionWarnings discards other warnings and evaluates no further
        // checks once this one fires.
        return true;
    }

}
