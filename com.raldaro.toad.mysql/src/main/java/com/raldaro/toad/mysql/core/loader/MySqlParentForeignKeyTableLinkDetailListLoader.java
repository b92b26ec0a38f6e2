/*
 * Fills a detail collection with links to a table's parent tables, taken from
 * TableUtil.getParentTables rather than from a query. getMetadataDataset returns the shared empty
 * dataset. loadFromMetadataDataset ignores that dataset and adds one ParentForeignKeyTableLink for
 * each table found.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.core.ParentForeignKeyTableLink;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IParentForeignKeyTableLink;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Set;

public class MySqlParentForeignKeyTableLinkDetailListLoader extends DboDetailListLoader<IParentForeignKeyTableLink>
{
	protected void loadFromMetadataDataset(IDboCollection<IParentForeignKeyTableLink> dbos, MetadataDataset metadata, ProgressWatcher watcher) throws InterruptedException
	{
		// The cast requires the parent to be a Dbo. A parent that is not an ISqlTable leaves the
		// collection empty.
		Dbo parent = (Dbo) dbos.getParent();
		if (parent instanceof ISqlTable)
		{			
			Set<ISqlTable> parentTables = TableUtil.getParentTables((ISqlTable) parent, watcher);
			for (ISqlTable sqlTable : parentTables)
			{
				ParentForeignKeyTableLink table = new ParentForeignKeyTableLink(sqlTable);
				dbos.put(table);
			}
		}
	}

	protected MetadataDataset getMetadataDataset(IDboCollection<IParentForeignKeyTableLink> dbos, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		// No query runs here; the empty dataset only satisfies the loader's contract.
		return MetadataDataset.EMPTY;
	}
}
