/*
 * Builds the role list from the parameterless PG_ROLE_LIST query. Each row becomes a PgRole with
 * name, login flag, oid, connection limit and valid-until date, and is put into the collection.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgRoleListLoader extends ManagedSqlDboListLoader<PgRole> {

	private static String PG_ROLE_LIST_QID = "PG_ROLE_LIST";

	@Override
    protected void loadFromMetadataDataset(final IDboCollection<PgRole> list, final MetadataDataset mds, final ProgressWatcher watcher)
            throws InterruptedException {

		while(mds.next()) {
            watcher.checkProgress();
			// Boolean.parseBoolean gives true only for "true" in any letter case, so null or any
			// other text makes the role a non-login role.
			PgRole role = new PgRole(list.getParent(), list.getDbStructDef(),
						mds.getString("rolname"),Boolean.parseBoolean(mds.getString("login_role")),mds.getLong("oid"));
			role.setConnlimit(mds.getInt("rolconnlimit"));
			role.setValidUntil(mds.getDate("rolvaliduntil"));
			list.put(role);
		}
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<PgRole> list, IExecutorPool execPool, ProgressWatcher watcher) throws InterruptedException {
		// No parameters are bound, so the query returns roles regardless of the collection's
		// parent.
		return execPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_ROLE_LIST_QID)), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}
}
