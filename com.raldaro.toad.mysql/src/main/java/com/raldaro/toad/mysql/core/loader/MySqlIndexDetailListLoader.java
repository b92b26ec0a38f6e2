/*
 * Loads the detailed index list of one object, binding its parent's name and its own name into one
 * query. For each row it reuses an index already in the object's INDEX collection under
 * "table.index", or otherwise creates a MySqlIndex owned by the object. It then sets the index
 * type, loads the index's column details and puts the index into the collection being filled.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.MySqlIndex;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlIndexDetailListLoader extends DboDetailListLoader<IMySqlIndex>
{
	private static String MYSQL_INDEX_DETAIL_LIST_QID = "MYSQL_INDEX_DETAIL_LIST";

	protected void loadFromMetadataDataset(IDboCollection<IMySqlIndex> dbos, MetadataDataset metadata, ProgressWatcher watcher) throws InterruptedException
	{
		IDbo parent = dbos.getParent();
		// Used only for lookup: existing indexes keyed by table name plus index name.
		IDboCollection<IMySqlIndex> indexes = dbos.getParent().getCollection(ModelType.INDEX);
		while (metadata.next())
		{
			watcher.checkProgress();
			String indexName = metadata.getString("INDEX_NAME");
			String tableName = metadata.getString("TABLE_NAME");
			// Example: TABLE_NAME "orders" and INDEX_NAME "idx_date" look up "orders.idx_date".
			IMySqlIndex index = indexes.get(tableName + "." + indexName);
			if (index == null)
			{
				// Unique only when NON_UNIQUE is exactly the string "0"; "1" or null give false.
				boolean unique = "0".equals(metadata.getString("NON_UNIQUE")) ? true : false;
				// The new index is placed under the object's parent, while the Owner wraps the
				// object itself.
				index = new MySqlIndex(parent.getParent(), dbos.getDbStructDef(), metadata.getString("INDEX_NAME"),
						new Owner(parent), unique);
			}
		    String indexType = metadata.getString("INDEX_TYPE");
			// A null INDEX_TYPE is stored as an empty string.
			index.setIndexType( (indexType == null)?"":indexType  );
			IDboCollection<IIndexColumn> columns  = index.getDetail().getColumns();
			if(columns!=null){
				// Columns are loaded inside the row loop, once per index row; a null column
				// collection is skipped.
				columns.load(LoadType.LOAD);
			}
			dbos.put(index);
		}
	}

	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlIndex> dbos, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		IDbo parent = dbos.getParent();
		// Bind order: the parent's parent name, then the parent's own name.
		IExecutable exec = new Executable(MySqlQueryLibrary.query(MYSQL_INDEX_DETAIL_LIST_QID), new Object[] { parent.getParent().getName(), parent.getName() });
		return executor.fetchMetadata(exec, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}

}
