/*
 * Loads MySQL column-level privileges into a collection. getMetadataDataset fetches the rows of a
 * named library query through the executor pool at background priority, and
 * loadFromMetadataDataset walks those rows, adding one privilege object for each recognized name
 * in a row's privilege list.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlColumnPrivilege;
import com.raldaro.toad.mysql.model.MySqlColumnPrivilege;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.util.MySqlPrivilegeDatasetConvertor;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlColumnPrivilegeListLoader extends ManagedSqlDboListLoader<IMySqlColumnPrivilege>{

	/**
	 * Key that MySqlQueryLibrary resolves to the query text.
	 */
	private static final String MYSQL_COLUMN_PRIVILEGE_LIST = "MYSQL_COLUMN_PRIVILEGE_LIST";

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlColumnPrivilege> collection, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
		return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_COLUMN_PRIVILEGE_LIST)), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}

	@Override
	protected void loadFromMetadataDataset(IDboCollection<IMySqlColumnPrivilege> privileges, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
		while (dataset.next()) {
			// Called once per row before any reads, so a cancelled load can stop between rows.
			watcher.checkProgress();
			
			String database = dataset.getString("Db");
			String table = dataset.getString("Table_name");
			String column = dataset.getString("Column_name");
			// Column_priv holds comma-separated names; a null value throws here.
			String[] columnPrivs = dataset.getString("Column_priv").split(",");
			// Splitting does not trim, so "Select,Insert" gives two names, while "Select, Insert"
			// passes " Insert" to the convertor with its leading space.
			for(String columnPriv : columnPrivs) {
				// Names the convertor does not map return null and are skipped, so one row can
				// yield zero or several privileges.
				MySqlPrivilegeList privilege = MySqlPrivilegeDatasetConvertor.getInstance().getPrivilege(columnPriv);
				if (privilege != null) {
					// Each privilege takes the collection's parent and structure definition plus
					// the row's user, host, database, table and column.
					privileges.put(new MySqlColumnPrivilege(privileges.getParent(), privileges.getDbStructDef(), privilege, dataset.getString("User"), dataset.getString("Host"), database, table, column));
				}
			}
		}
	}
}
