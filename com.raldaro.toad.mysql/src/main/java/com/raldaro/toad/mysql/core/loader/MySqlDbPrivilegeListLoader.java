/*
 * Expands each privilege row into zero or more MySqlDbPrivilege objects, all added to the
 * collection. MySqlPrivilegeDatasetConvertor extracts the privileges held in the current row. Each
 * privilege is paired with that row's User, Host and Db values. The query takes no parameters and
 * runs at background priority.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlDbPrivilege;
import com.raldaro.toad.mysql.model.MySqlDbPrivilege;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.util.MySqlPrivilegeDatasetConvertor;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlDbPrivilegeListLoader extends AbstractSqlDboListLoader<IMySqlDbPrivilege>
{
	private static final String MYSQL_DB_PRIVILEGE_LIST = "MYSQL_DB_PRIVILEGE_LIST";

	@Override
	protected void loadFromMetadataDataset(IDboCollection<IMySqlDbPrivilege> collection, MetadataDataset dataset,
			ProgressWatcher progressWatcher)  throws InterruptedException
	{
		// This loop never calls checkProgress, so the load cannot be interrupted between rows the
		// way the other list loaders can.
		while (dataset.next())
		{
			String db = dataset.getString("Db");
			// The convertor reads the row at the dataset's current position, so it must be called
			// before next() advances. A row that yields no privileges adds nothing.
			for (MySqlPrivilegeList privilege : MySqlPrivilegeDatasetConvertor.getInstance().getPrivileges(dataset))
			{
				// User and Host are re-read from the same row for every privilege it yields.
				MySqlDbPrivilege mySqlPrivilege = new MySqlDbPrivilege(collection.getParent(),
						collection.getDbStructDef(), privilege, dataset.getString("User"), dataset.getString("Host"),
						db);
				collection.put(mySqlPrivilege);
			}
		}
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlDbPrivilege> collection, IExecutorPool executor,
			ProgressWatcher progressWatcher)  throws InterruptedException
	{
		// The query has no bind parameters, so the listed privileges do not depend on the parent
		// object.
		return executor.fetchMetadata(
				new Executable(MySqlQueryLibrary.query(MYSQL_DB_PRIVILEGE_LIST)),
				ExecutorOperationPriority.BACKGROUD_LOADING,
				progressWatcher);
	}

}
