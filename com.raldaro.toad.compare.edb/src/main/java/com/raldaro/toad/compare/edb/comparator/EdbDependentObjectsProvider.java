/*
 * Reuses the Postgre dependent-object lookup unchanged and only reports EDB as its database
 * system.
 */
package com.raldaro.toad.compare.edb.comparator;

import com.raldaro.toad.compare.comparator.postgre.PostgreDependentObjectsProvider;
import com.raldaro.toad.model.DatabaseSystem;

public class EdbDependentObjectsProvider extends PostgreDependentObjectsProvider {

	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.EDB;
	}

}
