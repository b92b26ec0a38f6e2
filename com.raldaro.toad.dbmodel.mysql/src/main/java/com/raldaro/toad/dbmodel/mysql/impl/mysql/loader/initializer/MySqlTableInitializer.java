package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Attaches the loaded columns, indexes, constraints and partitions of a database to the tables
 * they name.
 */
public class MySqlTableInitializer extends AbstractContainerInitializer {

	private static final long serialVersionUID = -4480920571638018215L;

	/**
	 * Runs once until reset, so a second call does not add the children again.
	 */
	@Override
	public void init(IContainer container) {
		if (!initialized) {
			attach((IMySqlContainer) container, Collections.<String> emptySet());
		}
		// The flag is set only after attach returns. If attach throws, the flag stays false and
		// the next call tries again.
		initialized = true;
	}

	/**
	 * Only the tables named under TABLE get their children; an empty set means every table.
	 */
	@Override
	public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> names) {
		// This variant neither checks nor sets the initialized flag.
		attach((IMySqlContainer) container, names.get(DatabaseObjectType.TABLE));
	}

	/**
	 * Each child is routed by its table name. Children whose table is filtered out or not loaded
	 * stay in the container but are attached to no table.
	 */
	private void attach(IMySqlContainer container, Set<String> tableNames) {
		for (IMySqlColumn column : container.getColumns().values()) {
			MySqlTable table = getTable(container, column.getTableName(), tableNames);
			if (table != null) {
				table.addColumn(column);
			}
		}
		for (IMySqlIndex index : container.getIndexes().values()) {
			MySqlTable table = getTable(container, index.getTableName(), tableNames);
			if (table != null) {
				table.addIndex(index);
			}
		}
		for (IMySqlConstraint constraint : container.getConstraints().values()) {
			MySqlTable table = getTable(container, constraint.getTableName(), tableNames);
			if (table != null) {
				table.addConstraint(constraint);
			}
		}
		for (IMySqlPartition partition : container.getTablePartitions().values()) {
			MySqlTable table = getTable(container, partition.getTableName(), tableNames);
			if (table != null) {
				table.setPartitions(partition);
			}
		}
	}

	/**
	 * Null when the table is filtered out, not loaded, or not a MySqlTable.
	 */
	private MySqlTable getTable(IMySqlContainer container, String tableName, Set<String> tableNames) {
		// && binds tighter than ||. A null table name is always skipped, and other names are
		// skipped only when a non-empty filter lacks them.
		if (tableName == null || !tableNames.isEmpty() && !tableNames.contains(tableName)) {
			return null;
		}
		IMySqlTable table = container.getTables().get(tableName);
		// instanceof is false for null, so a table missing from the container also gives null.
		return table instanceof MySqlTable ? (MySqlTable) table : null;
	}
}
