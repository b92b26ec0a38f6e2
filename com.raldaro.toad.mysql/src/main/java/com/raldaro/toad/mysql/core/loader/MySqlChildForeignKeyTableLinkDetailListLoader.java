/*
 * Fills a table's child foreign key link collection without running a query. The metadata step
 * returns an empty dataset, and the load step asks TableUtil for the parent table's child tables
 * and wraps each one in a ChildForeignKeyTableLink.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.core.ChildForeignKeyTableLink;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IChildForeignKeyTableLink;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Set;

public class MySqlChildForeignKeyTableLinkDetailListLoader extends DboDetailListLoader<IChildForeignKeyTableLink> {
	
	@Override
	protected void loadFromMetadataDataset(IDboCollection<IChildForeignKeyTableLink> childLinks, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
		Dbo parent = (Dbo) childLinks.getParent();
		
		// A parent that is not an ISqlTable leaves the collection unchanged.
		if (parent instanceof ISqlTable) {
			// The cast through the raw Set lets the returned set be iterated as ISqlTable
			// elements.
			for(ISqlTable childTable: (Set<ISqlTable>) (Set) TableUtil.getChildTables((ISqlTable) parent,watcher)) {
				childLinks.put(new ChildForeignKeyTableLink(childTable));
			}
		}
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<IChildForeignKeyTableLink> collection, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
		//child tables are read in loadFromMetadataDataset(), so no query is run here
		return MetadataDataset.EMPTY;
	}
}
