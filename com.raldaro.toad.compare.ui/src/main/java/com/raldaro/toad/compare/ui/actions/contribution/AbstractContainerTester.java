/*
 * Base for container testers: a single container qualifies when its database system is supported
 * and it is not the connection's current container, while a pair qualifies on database-system
 * support alone.
 */
package com.raldaro.toad.compare.ui.actions.contribution;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;

public abstract class AbstractContainerTester implements ICompareContainerTester {
    @Override
    public boolean isValid(IDboContainer container) {
        if (!supports(container.getConnector().getPlatform().getDatabaseSystem()))
            return false;

        // TRUE asks testNonDefaultSchema to accept only containers that differ from the
        // connection's current container.
        return testNonDefaultSchema(Boolean.TRUE, container);
    }

    @Override
    public boolean areValid(IDboContainer container1, IDboContainer container2) {
        if (!supports(container1.getConnector().getPlatform().getDatabaseSystem()))
            return false;

        if (!supports(container2.getConnector().getPlatform().getDatabaseSystem()))
            return false;

        return true;
    }

    private boolean testNonDefaultSchema(Boolean isNonDefault, IDboContainer container) {
        IConnector cn = container.getConnector();
        // With no current container the fallback is IDboContainer.EMPTY, so a real container
        // counts as non-default.
        IDboContainer defaultContainer = ActiveContainerService.getInstance().getCurrentContainer(cn).orElse(IDboContainer.EMPTY);

        // Accepts when the requested mode matches: non-default and different from the current
        // container, or default and equal to it.
        if (isNonDefault && !container.equals(defaultContainer) || !isNonDefault && container.equals(defaultContainer)) {
            return true;
        } else {
            return false;
        }
    }
}
