/*
 * Accepts a connector for EDB compare actions only when the base checks pass and the connection
 * has a default schema.
 */
package com.raldaro.toad.compare.edb.ui.action.contribution;

import com.raldaro.toad.compare.ui.actions.contribution.AbstractConnectorTester;
import com.raldaro.toad.compare.ui.actions.delegates.ConnectionConnectedWithDefaultSchema;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;

public class EdbConnectorTester extends AbstractConnectorTester {

    @Override
    public boolean isValid(IConnector connector) {
	if (!super.isValid(connector)) {
	    return false;
	}

	// Runs only after the base test passes.
	if (!ConnectionConnectedWithDefaultSchema.create().test(connector)) {
	    return false;
	}

	return true;
    }

    @Override
    public boolean supports(DatabaseSystem databaseSystem) {
	if (databaseSystem.equals(DatabaseSystem.EDB)) {
	    return true;
	}

	return false;
    }
}
