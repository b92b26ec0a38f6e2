/*
 * Loads the columns of one index as detail entries. getMetadataDataset binds three names taken
 * from the index into one query. loadFromMetadataDataset turns each row into a MySqlIndexColumn,
 * sets its sort direction from COLLATION and gives it a position derived from row order.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.MySqlIndexColumn;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

public class MySqlIndexColumnDetailListLoader extends DboDetailListLoader<IIndexColumn>
{
	private static final String MYSQL_INDEX_COLUMNS_QID = "MYSQL_INDEX_COLUMNS";

	protected void loadFromMetadataDataset(IDboCollection<IIndexColumn> indexColumns, MetadataDataset metadata, ProgressWatcher watcher) throws InterruptedException
	{
		IMySqlIndex index = (IMySqlIndex) indexColumns.getParent();
		while (metadata.next())
		{
			watcher.checkProgress();
			MySqlIndexColumn indexColumn = new MySqlIndexColumn(index, metadata.getString("COLUMN_NAME"));
			String collation = metadata.getString("COLLATION");
			// A null or empty COLLATION leaves the descending flag at its default. "D" sets it
			// true and any other value sets it false.
			if (!Str.isEmpty(collation))
			{
				indexColumn.setDescending("D".equals(collation));
			}
			// Position comes from row order, not from a query column. The row index plus one gives
			// the first row, at index 0, position 1.
			indexColumn.setPosition(metadata.getCurrentRowIndex() + 1);
			indexColumns.put(indexColumn);
		}
	}

	protected MetadataDataset getMetadataDataset(IDboCollection<IIndexColumn> indexColumns, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		IMySqlIndex index = (IMySqlIndex) indexColumns.getParent();
		// Bind order: the name of the index's parent, the index name, then the index's
		// getParentName().
		Object[] params = new Object[] {index.getParent().getName(), index.getName(), index.getParentName()};
		IExecutable exec = new Executable(MySqlQueryLibrary.query(MYSQL_INDEX_COLUMNS_QID), params);
		return executor.fetchMetadata(exec, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}
}
