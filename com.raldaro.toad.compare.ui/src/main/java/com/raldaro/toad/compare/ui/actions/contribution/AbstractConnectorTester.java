/*
 * Base for connector testers: a connector qualifies only if its database system is supported and
 * at least two registered connections share its platform family.
 */
package com.raldaro.toad.compare.ui.actions.contribution;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.ConnectionService;

public abstract class AbstractConnectorTester implements ICompareConnectorTester {
    @Override
    public boolean isValid(IConnector connector) {
        if (!supports(connector.getPlatform().getDatabaseSystem()))
            return false;

        // valid only if at least two connections of the same family exist
        int counter = 0;
        for (IConnector cn : ConnectionService.getInstance().getConnections()) {
            // The counter check runs only on a family match: the first match sees 0 and moves it
            // to 1, and the second match sees 1 and returns true.
            if (cn.getPlatform().getFamily() == connector.getPlatform().getFamily() && counter++ != 0)
                return true;
        }

        return false;
    }
}
