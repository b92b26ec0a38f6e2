/*
 * Attaches view columns to the views of a PostgreSQL container by matching each column's table
 * name to a view key. The one-argument init runs once per initializer through the inherited
 * initialized flag; the two-argument init filters by the names stored under VIEW and runs on every
 * call.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PostgreViewInitializer extends AbstractContainerInitializer {
	
	private static final long serialVersionUID = 4176491277961336047L;

	@Override
	public void init(IContainer container) {
		// An empty set disables filtering, so each view column finds its view on the first call.
		if (!this.initialized) {
			IPostgreContainer postgreContainer = (IPostgreContainer) container;
			
			initColumns(postgreContainer.getViews(), postgreContainer.getViewColumns(), new HashSet<String>());
		}
		
		this.initialized = true;
	}

	@Override
	public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> objectNames) {
		IPostgreContainer postgreContainer = (IPostgreContainer) container;

		initColumns(postgreContainer.getViews(), postgreContainer.getViewColumns(), objectNames.get(DatabaseObjectType.VIEW));
	}
	
	private void initColumns(DbModelCollection<? extends IPostgreView> views, DbModelCollection<? extends IPostgreColumn> columns, Set<String> objectNames) {
		for (IPostgreColumn column : columns.values()) {
			// With filter {v1}, a column of v2 is ignored even if v2 exists; with an empty filter
			// it is added to v2.
			if (objectNames.isEmpty() || objectNames.contains(column.getTableName())) {
				if (views.containsKey(column.getTableName())) {
					views.get(column.getTableName()).addColumn(column);
				}
			}
		}
	}

}
