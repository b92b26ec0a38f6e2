/*
 * Lists the indexes under a parent object from one query bound to the parent's name, creating a
 * new MySqlIndex for each row without deduplication. Each index is owned by the table named in its
 * row and recorded with the parent's name and type. It is marked unique when NON_UNIQUE is exactly
 * "0".
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.MySqlIndex;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlIndexListLoader extends AbstractSqlDboListLoader<IMySqlIndex>
{
	private static String MYSQL_INDEX_LIST_QID = "MYSQL_INDEX_LIST";

	protected void loadFromMetadataDataset(IDboCollection<IMySqlIndex> dbos, MetadataDataset metadata, ProgressWatcher watcher) throws InterruptedException
	{
		IDbo parent = dbos.getParent();
		while (metadata.next())
		{
			watcher.checkProgress();
			boolean unique = "0".equals(metadata.getString("NON_UNIQUE")) ? true : false;
			// The Owner combines the parent's name and type with TABLE_NAME typed as TABLE. For
			// example, parent "shop" and table "orders" give an owner for table "orders" under
			// "shop".
			dbos.put(new MySqlIndex(parent, dbos.getDbStructDef(), metadata.getString("INDEX_NAME"),
					new Owner(parent.getName(), parent.getType(), metadata.getString("TABLE_NAME"), ModelType.TABLE), unique));
		}
	}

	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlIndex> dbos, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		IDbo parent = dbos.getParent();
		// Unlike the other loaders here, no ExecutorOperationPriority is passed to fetchMetadata.
		return executor.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_INDEX_LIST_QID), new Object[] { parent.getName() }), watcher);
	}
}
