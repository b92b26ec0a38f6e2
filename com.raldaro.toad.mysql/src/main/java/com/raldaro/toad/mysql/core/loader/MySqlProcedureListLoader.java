/*
 * Builds the procedure list of one parent object from a metadata query bound to the parent's name.
 * getMetadataDataset runs the query, and loadFromMetadataDataset creates one MySqlProcedure per
 * distinct name and registers it. Timestamps and comment are refreshed from every row, and
 * arguments are loaded once per procedure through MySqlProcedureObjectLoader.loadMysqlParams. A
 * local map keyed by parent and procedure name ties repeated rows to the same procedure.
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
import com.raldaro.toad.mysql.model.IMySqlProcedure;
import com.raldaro.toad.mysql.model.MySqlProcedure;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MySqlProcedureListLoader extends AbstractSqlDboListLoader<IMySqlProcedure>
{
	private static String MYSQL_PROCEDURE_LIST_QID = "MYSQL_PROCEDURE_LIST";

	protected void loadFromMetadataDataset(IDboCollection<IMySqlProcedure> dbos, MetadataDataset metadata, ProgressWatcher watcher) throws InterruptedException
	{
		// Scoped to this call, so rows are matched by name only within this dataset.
		Map<String, MySqlProcedure> procedures = new HashMap<String, MySqlProcedure>();
		while (metadata.next())
		{
			watcher.checkProgress();
			String name = metadata.getString("name");
			// Example: parent "shop" and procedure "restock" give "shop.restock"; a second
			// "restock" row reuses that procedure.
			String key = dbos.getParent().getName() + "." + name;
			MySqlProcedure procedure = procedures.get(key);
			// Read before the procedure is created, so only the first row of a name triggers the
			// argument load below.
			boolean firstRow = (procedure == null);
			if (procedure == null)
			{
				procedure = new MySqlProcedure(dbos.getParent(), dbos.getDbStructDef(), name);
				dbos.put(procedure);
				procedures.put(key, procedure);
			}
			
			Object o = metadata.get("CREATED");
			// Any value that is not a Date, null included, becomes new Date(0), the epoch.
			procedure.setCreateTime((o instanceof Date) ? (Date) o : new Date(0));

			o = metadata.get("LAST_ALTERED");
			procedure.setUpdateTime((o instanceof Date) ? (Date) o : new Date(0));

			// Arguments are appended only for the first row seen with a given name. This costs one
			// extra query per procedure.
			if (firstRow)
			{
				MySqlProcedureObjectLoader.loadMysqlParams(procedure, dbos.getConnector().getExecutorPool(), watcher);
			}

			// The comment is overwritten on each row, so the last row for a name wins.
			procedure.setComment(metadata.getString("COMMENT"));
			dbos.put(procedure);
		}
	}

	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlProcedure> dbos, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		IDbo parent = dbos.getParent();
		// The single bind parameter is the parent's name.
		IExecutable exec = new Executable(MySqlQueryLibrary.query(MYSQL_PROCEDURE_LIST_QID), new Object[] { parent.getName() });
		return executor.fetchMetadata(exec, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}
}
