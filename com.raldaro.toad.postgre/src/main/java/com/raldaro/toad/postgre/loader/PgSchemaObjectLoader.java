/*
 * Reloads a schema's owner and comment with the PG_SCHEMA_DETAIL query keyed by the schema's oid,
 * and reports whether any row came back.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgSchemaObjectLoader extends SqlDbObjectLoader<PgSchema> {
	private static final String QUERY_ID = "PG_SCHEMA_DETAIL";
	private static final String OWNER = "owner";
	private static final String COMMENT = "comment";

	@Override
    public boolean doReload(final PgSchema schema, final IExecutorPool execPool, final ProgressWatcher watcher) throws InterruptedException {
       	Object[] paramValues = { schema.getOid() };
       	MetadataDataset mds = execPool.fetchMetadata(new Executable(
       			PgQueryLibrary.query(QUERY_ID), paramValues), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

		// Each row overwrites owner and comment, so the last row's values are kept.
		while (mds.next()) {
            watcher.checkProgress();
			schema.setOwnerUserName(mds.getString(OWNER));
			schema.setComment(mds.getString(COMMENT));
		}

		// False when the query returned no rows, which leaves the owner and comment unchanged.
		if (mds.getRowCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
