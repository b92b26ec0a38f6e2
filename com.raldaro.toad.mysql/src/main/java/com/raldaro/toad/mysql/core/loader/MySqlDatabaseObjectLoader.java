/*
 * Refreshes the charset and collation of one database at background priority. The database name is
 * passed to MySqlQueryLibrary.query itself rather than as an Executable parameter array. The
 * method reports whether any row came back.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlDatabaseObjectLoader extends SqlDbObjectLoader<IMySqlDatabase>
{
	private static final String CHARSET_COLUMN_NAME = "CHARSET";
	private static final String COLLATION_COLUMN_NAME = "COLLATION";

	private static final String MYSQL_DATABASE_CHARSET_COLLATION_INFO = "MYSQL_DATABASE_CHARSET_COLLATION_INFO";

	@Override
	public boolean doReload(IMySqlDatabase object, IExecutorPool executor, ProgressWatcher progressWatcher)  throws InterruptedException
	{
		// the query returns the CHARSET and COLLATION of the current database
		MetadataDataset metadataDataset = executor.fetchMetadata(
				new Executable(MySqlQueryLibrary.query(MYSQL_DATABASE_CHARSET_COLLATION_INFO, object.getName())),
				ExecutorOperationPriority.BACKGROUD_LOADING,
				progressWatcher);
		// Each row overwrites both values, so with several rows the last one wins. Null values are
		// stored as empty strings.
		while (metadataDataset.next())
		{
			progressWatcher.checkProgress();
			String charset = metadataDataset.getString(CHARSET_COLUMN_NAME);
			object.setCharacterSet(charset != null ? charset : "");
			String collation = metadataDataset.getString(COLLATION_COLUMN_NAME);
			object.setCollation(collation != null ? collation : "");

		}
		// The row count is read after the loop. Zero rows return false and leave the object's
		// charset and collation untouched.
		return metadataDataset.getRowCount() > 0;
	}
}
