/*
 * Collects the indexes and triggers that belong to a MySQL table by scanning the index and trigger
 * maps of each container for entries that name the table. The table's own container is found by
 * membership, so only a container that holds the table contributes. Any object that is not a table
 * gets an empty list.
 */
package com.raldaro.toad.compare.mysql;

import com.raldaro.toad.compare.IDependentObjectsProvider;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the MySQL list of dependent DB objects: the indexes and triggers of a table, from both
 * containers.
 */
public class MySqlDependentObjectsProvider implements IDependentObjectsProvider {

	@Override
	public List<IContainedObject> getDependentObjects(IContainedObject object, IContainer sourceContainer,
			IContainer targetContainer) {
		// A new list is built on each call.
		List<IContainedObject> dependentValues = new ArrayList<IContainedObject>();
		if (object instanceof IMySqlTable) {
			// Both containers are cast to IMySqlContainer. The source container is scanned before
			// the target, so if both hold the table, both sets of dependents are added, source
			// first.
			addDependentObjects((IMySqlTable) object, dependentValues, (IMySqlContainer) sourceContainer);
			addDependentObjects((IMySqlTable) object, dependentValues, (IMySqlContainer) targetContainer);
		}
		return dependentValues;
	}

	// only the container holding the table contributes its indexes and triggers
	private void addDependentObjects(IMySqlTable table, List<IContainedObject> dependentValues, IMySqlContainer container) {
		// Membership is tested against the container's table values, so a container that lacks
		// this table adds nothing.
		if (!container.getTables().values().contains(table)) {
			return;
		}
		for (IMySqlIndex index : container.getIndexes().values()) {
			// Table names are matched exactly with String.equals, so case matters, and the table
			// name must not be null.
			if (table.getName().equals(index.getTableName())) {
				dependentValues.add(index);
			}
		}
		for (IMySqlTrigger trigger : container.getTriggers().values()) {
			if (table.getName().equals(trigger.getEventObjectTable())) {
				dependentValues.add(trigger);
			}
		}
	}

	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.MYSQL;
	}

}
