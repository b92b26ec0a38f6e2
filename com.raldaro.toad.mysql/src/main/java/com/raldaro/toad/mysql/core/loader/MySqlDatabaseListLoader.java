/*
 * Builds one MySqlDatabase per row of an unparameterized query run at background priority. Each
 * database is created under the collection's parent. Its name, collation and character set come
 * from the NAME, COLLATION and CHARSET columns.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.MySqlDatabase;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlDatabaseListLoader extends ManagedSqlDboListLoader<IMySqlDatabase>
{
	private static String MYSQL_DB_LIST_QID = "MYSQL_DATABASE_LIST";

	@Override
	public void loadFromMetadataDataset(IDboCollection<IMySqlDatabase> collection, MetadataDataset dataset,
			ProgressWatcher progressWatcher)  throws InterruptedException
	{
		while (dataset.next())
		{
			progressWatcher.checkProgress();
			// The database takes its name from NAME.
			IMySqlDatabase mysqlDatabase = new MySqlDatabase(collection.getParent(), collection.getDbStructDef(),
					dataset.getString("NAME"));

			// Collation and charset are stored as returned, including null.
			// MySqlDatabaseObjectLoader substitutes empty strings instead.
			mysqlDatabase.setCollation(dataset.getString("COLLATION"));
			mysqlDatabase.setCharacterSet(dataset.getString("CHARSET"));

			collection.put(mysqlDatabase);
		}
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlDatabase> collection, IExecutorPool executor,
			ProgressWatcher progressWatcher)  throws InterruptedException
	{
		// No bind parameters are passed, so the result does not depend on which object owns the
		// collection.
		return executor.fetchMetadata(
				new Executable(MySqlQueryLibrary.query(MYSQL_DB_LIST_QID)),
				ExecutorOperationPriority.BACKGROUD_LOADING,
				progressWatcher);
	}

}
