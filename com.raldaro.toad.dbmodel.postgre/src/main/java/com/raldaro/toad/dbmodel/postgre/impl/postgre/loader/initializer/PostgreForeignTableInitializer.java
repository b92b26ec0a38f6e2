/*
 * Attaches loaded columns and constraints to the foreign tables of a PostgreSQL container by
 * matching each item's table name against the keys of the foreign-table collection. Both init
 * variants run initColumns and then initConstraints. The one-argument form attaches everything
 * once, guarded by the inherited initialized flag, while the two-argument form limits the work to
 * the names supplied under FOREIGN_TABLE and runs on every call. The container must be an
 * IPostgreContainer or the cast fails.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PostgreForeignTableInitializer extends AbstractContainerInitializer {
	
	private static final long serialVersionUID = 4176491277961336047L;

	@Override
	public void init(IContainer container) {
		// A new empty set means no filter, so every column and constraint whose table exists is
		// attached; the flag is set afterwards so a second call does nothing.
		if (!this.initialized) {
			IPostgreContainer postgreContainer = (IPostgreContainer) container;
			
			initColumns(postgreContainer.getForeignTables(), postgreContainer.getColumns(), new HashSet<String>());
			initConstraints(postgreContainer.getForeignTables(), postgreContainer.getConstraints(), new HashSet<String>());
		}
		
		this.initialized = true;
	}
	
	@Override
	public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> objectNames) {
		IPostgreContainer postgreContainer = (IPostgreContainer) container;
		
		initColumns(postgreContainer.getForeignTables(), postgreContainer.getColumns(), objectNames.get(DatabaseObjectType.FOREIGN_TABLE));
		initConstraints(postgreContainer.getForeignTables(), postgreContainer.getConstraints(), objectNames.get(DatabaseObjectType.FOREIGN_TABLE));
	}
	
	private void initConstraints(DbModelCollection<? extends IPostgreForeignTable> foreignTables, DbModelCollection<? extends IPostgreConstraint> constraints, Set<String> objectNames) {
		for (IPostgreConstraint constraint : constraints.values()) {
			if (objectNames.isEmpty() || objectNames.contains(constraint.getTableName())) {
				// The column and constraint collections are shared with the ordinary-table
				// initializer, so items whose table name is not a foreign-table key are skipped
				// here.
				if (foreignTables.containsKey(constraint.getTableName())) {
					foreignTables.get(constraint.getTableName()).addConstraint(constraint);
				}
			}
		}
	}

	private void initColumns(DbModelCollection<? extends IPostgreForeignTable> foreignTables, DbModelCollection<? extends IPostgreColumn> columns, Set<String> objectNames) {
		for (IPostgreColumn column : columns.values()) {
			if (objectNames.isEmpty() || objectNames.contains(column.getTableName())) {
				if (foreignTables.containsKey(column.getTableName())) {
					foreignTables.get(column.getTableName()).addColumn(column);
				}
			}
		}
	}

}
