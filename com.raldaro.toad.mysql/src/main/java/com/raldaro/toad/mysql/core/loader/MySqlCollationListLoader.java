/*
 * Loads the server's collation list. getMetadataDataset runs the MYSQL_COLLATION_LIST query at
 * background-loading priority, and loadFromMetadataDataset turns each returned row into a
 * MySqlCollation that it puts into the collection.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.MySqlCollation;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

public class MySqlCollationListLoader extends ManagedSqlDboListLoader<MySqlCollation> {
	
	/**
	 * Query id looked up in MySqlQueryLibrary; the rows it returns must carry the COLLATION_NAME,
	 * IS_DEFAULT and CHARACTER_SET_NAME columns read below.
	 */
	private static String MYSQL_COLLATION_LIST_QID = "MYSQL_COLLATION_LIST";

	public MySqlCollationListLoader() {}

	@Override
	public void loadFromMetadataDataset(IDboCollection<MySqlCollation> collation, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
		while (dataset.next()) {
			watcher.checkProgress();
			
			MySqlCollation c = new MySqlCollation(collation.getParent(), collation.getDbStructDef(), dataset.getString("COLLATION_NAME"));
			// IS_DEFAULT is compared case-insensitively with "yes", so "Yes" marks the default
			// collation and any other value, including null, does not.
			c.setCharsetDefault("yes".equalsIgnoreCase(dataset.getString("IS_DEFAULT")));
			
			String charset = dataset.getString("CHARACTER_SET_NAME");
			// A null or empty character set name is stored as an empty string.
			c.setCharset(Str.isEmpty(charset)?"":charset);
			
			collation.put(c);
		}
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<MySqlCollation> collection, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
		return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_COLLATION_LIST_QID)), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}
	
}
