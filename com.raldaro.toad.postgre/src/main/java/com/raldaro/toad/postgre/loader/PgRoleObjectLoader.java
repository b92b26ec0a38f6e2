/*
 * Reloads only a role's search path, running PG_ROLE_OBJECT_QID with the role's oid and passing
 * each row to the shared PgRoleDetailListLoader.getSearchPath.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgRoleObjectLoader extends SqlDbObjectLoader<PgRole> {

	@Override
    protected boolean doReload(final PgRole pgRole, final IExecutorPool execPool, final ProgressWatcher watcher) throws InterruptedException {
		final Object[] paramValues = { pgRole.getOid() };
       	final MetadataDataset mds = execPool.fetchMetadata(new Executable(PgQueryLibrary.query("PG_ROLE_OBJECT_QID"), paramValues), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

        // Each row overwrites the search path, so the last row wins, and with no rows the old
        // value is kept.
        while (mds.next()) {
            pgRole.setSearchPath(PgRoleDetailListLoader.getSearchPath(mds));
        }

        // Returns true even when the query gave no rows.
        return true;
    }

}
