/*
 * Decides whether a connector can be offered for PostgreSQL comparison. supports accepts only the
 * POSTGRESQL database system, and isValid adds a default-schema connection check on top of the
 * base class's validation.
 */
package com.raldaro.toad.compare.postgre.ui.actions.contribution;

import com.raldaro.toad.compare.ui.actions.contribution.AbstractConnectorTester;
import com.raldaro.toad.compare.ui.actions.delegates.ConnectionConnectedWithDefaultSchema;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * Tests PostgreSQL type of connection.
 */
public class PostgreConnectorTester extends AbstractConnectorTester {

    @Override
    public boolean isValid(IConnector connector) {
        // Base validation runs first, so the default-schema test is reached only for connectors
        // the base class already accepts.
        if (!super.isValid(connector)) {
            return false;
        }
        // Rejects a connector that fails the ConnectionConnectedWithDefaultSchema test, even when
        // the base checks pass.
        if (!ConnectionConnectedWithDefaultSchema.create().test(connector)) {
            return false;
        }
        return true;
    }

    /**
     * @see com.raldaro.toad.compare.ui.actions.contribution.AbstractConnectorTester#supports(com.raldaro.toad.model.DatabaseSystem)
     */
    @Override
    public boolean supports(DatabaseSystem databaseSystem) {
        // The argument is the receiver of equals, so a null databaseSystem throws
        // NullPointerException rather than returning false.
        if (databaseSystem.equals(DatabaseSystem.POSTGRESQL)) {
            return true;
        }

        return false;
    }
}
