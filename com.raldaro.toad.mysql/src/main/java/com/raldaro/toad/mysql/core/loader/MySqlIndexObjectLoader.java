/*
 * Reloads one index by querying with its parent's name, its getParentName() value and its own
 * name. It copies INDEX_TYPE from the result and reports whether any row matched.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlIndexObjectLoader extends SqlDbObjectLoader<IMySqlIndex>
{
	private static String MYSQL_INDEX_OBJECT_QID = "MYSQL_INDEX_OBJECT";
	
	@Override
	public boolean doReload(IMySqlIndex idbo, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		MetadataDataset metadataDataset = executor.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_INDEX_OBJECT_QID),
		                                new Object[] { idbo.getParent().getName(), idbo.getParentName(), idbo.getName() }),
				                        ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

		while (metadataDataset.next())
		{
			
		    String indexType = metadataDataset.getString("INDEX_TYPE");
			// A null INDEX_TYPE becomes "", and when several rows return, the last one's value
			// remains.
			idbo.setIndexType( (indexType == null)?"":indexType  );

		}
		// Zero rows mean no match, and the index type is then left unchanged.
		return (metadataDataset.getRowCount() > 0) ? true : false;
	}

}
