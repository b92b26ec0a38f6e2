/*
 * Restricts the inherited container test to the EDB database system.
 */
package com.raldaro.toad.compare.edb.ui.action.contribution;

import com.raldaro.toad.compare.ui.actions.contribution.AbstractContainerTester;
import com.raldaro.toad.model.DatabaseSystem;

public class EdbContainerTester extends AbstractContainerTester {

	@Override
	public boolean supports(DatabaseSystem databaseSystem) {
		// databaseSystem must not be null, since equals is called on it.
		if (databaseSystem.equals(DatabaseSystem.EDB)) {
			return true;
		}

		return false;
	}
}
