/*
 * Links columns and constraints to the tables of a PostgreSQL container, matching each item's
 * table name to a key in the table collection. Both init methods run initColumns before
 * initConstraints. The one-argument form works once per initializer through the inherited
 * initialized flag and attaches everything; the two-argument form restricts the work to the names
 * held under TABLE and repeats on every call. The column and constraint collections are the same
 * ones the foreign-table initializer reads, so each initializer keeps only items whose table name
 * is in its own collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PostgreTableInitializer extends AbstractContainerInitializer {

	private static final long serialVersionUID = 4176491277961336047L;

	@Override
	public void init(IContainer container) {
		// Passing a new empty set turns the name filter off.
		if (!this.initialized) {
			IPostgreContainer postgreContainer = (IPostgreContainer) container;

			initColumns(postgreContainer.getTables(), postgreContainer.getColumns(), new HashSet<String>());
			initConstraints(postgreContainer.getTables(), postgreContainer.getConstraints(), new HashSet<String>());
		}

		this.initialized = true;
	}

	/**
	 * The map needs a set under TABLE; with {a, b}, only columns and constraints of tables a and b
	 * are attached and the rest stay unattached.
	 */
	@Override
	public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> objectNames) {
		IPostgreContainer postgreContainer = (IPostgreContainer) container;

		initColumns(postgreContainer.getTables(), postgreContainer.getColumns(), objectNames.get(DatabaseObjectType.TABLE));
		initConstraints(postgreContainer.getTables(), postgreContainer.getConstraints(), objectNames.get(DatabaseObjectType.TABLE));
	}

	private void initConstraints(DbModelCollection<? extends IPostgreTable> tables, DbModelCollection<? extends IPostgreConstraint> constraints, Set<String> objectNames) {
		for (IPostgreConstraint constraint : constraints.values()) {
			if (objectNames.isEmpty() || objectNames.contains(constraint.getTableName())) {
				// Skips names that are not tables here, such as foreign tables, or names let
				// through by the filter but absent from the collection.
				if (tables.containsKey(constraint.getTableName())) {
					tables.get(constraint.getTableName()).addConstraint(constraint);
				}
			}
		}
	}

	private void initColumns(DbModelCollection<? extends IPostgreTable> tables, DbModelCollection<? extends IPostgreColumn> columns, Set<String> objectNames) {
		for (IPostgreColumn column : columns.values()) {
			if (objectNames.isEmpty() || objectNames.contains(column.getTableName())) {
				if (tables.containsKey(column.getTableName())) {
					tables.get(column.getTableName()).addColumn(column);
				}
			}
		}
	}

}
