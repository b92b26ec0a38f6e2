/*
 * Builds the function list of one parent object from a metadata query bound to the parent's name.
 * getMetadataDataset runs that query, and loadFromMetadataDataset walks its rows. Each distinct
 * function name gets one MySqlFunction, which is registered in the collection and has its
 * arguments loaded once through MySqlFunctionObjectLoader.loadMysqlParams. A local map keyed by
 * parent and function name collapses rows that repeat a name, while timestamps and comment are
 * refreshed from every row.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlFunction;
import com.raldaro.toad.mysql.model.MySqlFunction;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MySqlFunctionListLoader extends AbstractSqlDboListLoader<IMySqlFunction>
{
	private static String MYSQL_FUNCTION_LIST_QID = "MYSQL_FUNCTION_LIST";
	
	protected void loadFromMetadataDataset(IDboCollection<IMySqlFunction> dbos, MetadataDataset metadata, ProgressWatcher watcher) throws InterruptedException
	{
		// Scoped to this call, so duplicate detection only spans the rows of one dataset.
		Map<String, MySqlFunction> functions = new HashMap<String, MySqlFunction>();
		while (metadata.next())
		{
			watcher.checkProgress();
			String name = metadata.getString("name");
			// Example: parent "shop" and function "total" give the key "shop.total". A later row
			// named "total" finds the existing function instead of creating another.
			String key = dbos.getParent().getName() + "." + name;
			MySqlFunction function = functions.get(key);
			// Captured before the function is created, so arguments load only on the first row of
			// a name. loadMysqlParams only appends, so loading on a repeated row would add the
			// same arguments twice.
			boolean loadParams = function == null;
			if (function == null)
			{
				function = new MySqlFunction(dbos.getParent(), dbos.getDbStructDef(), name);
				dbos.put(function);
				functions.put(key, function);
			}
			
			Object o = metadata.get("CREATED");
			// Any value that is not a Date, null included, becomes new Date(0), the epoch.
			function.setCreateTime((o instanceof Date) ? (Date) o : new Date(0));
			
			o = metadata.get("LAST_ALTERED");
			function.setUpdateTime((o instanceof Date) ? (Date) o : new Date(0));
			
			// Runs one extra argument query per function, so the cost grows with the number of functions.
			if (loadParams)
			{
				MySqlFunctionObjectLoader.loadMysqlParams(function, dbos.getConnector().getExecutorPool(), watcher);
			}

			// The comment is overwritten on every row, so the last row for a name wins.
			function.setComment(metadata.getString("COMMENT"));
		}
	}

	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlFunction> dbos, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		IDbo parent = dbos.getParent();
		IExecutable exec = new Executable(MySqlQueryLibrary.query(MYSQL_FUNCTION_LIST_QID), new Object[] { parent.getName() });
		return executor.fetchMetadata(exec, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}
}
