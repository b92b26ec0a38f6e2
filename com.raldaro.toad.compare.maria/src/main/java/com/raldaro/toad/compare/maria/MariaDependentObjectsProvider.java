/*
 * Finds dependent objects for MariaDB comparisons by delegating unchanged to a MySQL
 * dependent-objects provider, while reporting MariaDB as its database system.
 */
package com.raldaro.toad.compare.maria;

import com.raldaro.toad.compare.IDependentObjectsProvider;
import com.raldaro.toad.compare.mysql.MySqlDependentObjectsProvider;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.List;

public class MariaDependentObjectsProvider implements IDependentObjectsProvider {

	/**
	 * Each provider creates its own MySQL provider at construction rather than sharing one.
	 */
	MySqlDependentObjectsProvider wrappedProvider = new MySqlDependentObjectsProvider();
	
	@Override
	public List<IContainedObject> getDependentObjects(IContainedObject diffObject, IContainer sourceContainer,
			IContainer targetContainer) {
		return wrappedProvider.getDependentObjects(diffObject, sourceContainer, targetContainer);
	}

	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.MARIADB;
	}

}
