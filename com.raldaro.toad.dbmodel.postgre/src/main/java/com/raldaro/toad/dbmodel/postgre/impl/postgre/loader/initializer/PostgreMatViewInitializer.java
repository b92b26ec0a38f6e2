/*
 * Attaches columns from the container's materialized-view column collection to the materialized
 * views they belong to, keyed by each column's table name. The one-argument init does a full pass
 * once per initializer, guarded by the inherited initialized flag; the two-argument init filters
 * by the names stored under MATERIALIZED_VIEW and runs on every call.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PostgreMatViewInitializer extends AbstractContainerInitializer {
	
	private static final long serialVersionUID = 4176491277961336047L;

	@Override
	public void init(IContainer container) {
		// An empty set means no filter, so all matching columns are attached on the first call;
		// later calls skip the pass because the flag is set after it.
		if (!this.initialized) {
			IPostgreContainer postgreContainer = (IPostgreContainer) container;
			
			initColumns(postgreContainer.getMaterializedViews(), postgreContainer.getMatViewColumns(), new HashSet<String>());
		}
		
		this.initialized = true;
	}

	@Override
	public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> objectNames) {
		IPostgreContainer postgreContainer = (IPostgreContainer) container;

		initColumns(postgreContainer.getMaterializedViews(), postgreContainer.getMatViewColumns(), objectNames.get(DatabaseObjectType.MATERIALIZED_VIEW));
	}
	
	private void initColumns(DbModelCollection<? extends IPostgreMaterializedView> materializedViews, DbModelCollection<? extends IPostgreColumn> columns, Set<String> objectNames) {
		for (IPostgreColumn column : columns.values()) {
			// A column is kept when the filter is empty or names its view, and is attached only if
			// a materialized view with that name exists; others are silently skipped.
			if (objectNames.isEmpty() || objectNames.contains(column.getTableName())) {
				if (materializedViews.containsKey(column.getTableName())) {
					materializedViews.get(column.getTableName()).addColumn(column);
				}
			}
		}
	}

}
