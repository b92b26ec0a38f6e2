/*
 * Lists schemas only when the collection's root is the model's default database. Otherwise
 * getMetadataDataset returns MetadataDataset.EMPTY and loadFromMetadataDataset adds nothing. For
 * the default database the parameterless PG_SCHEMA_LIST query runs, and each row becomes a
 * PgSchema with its nspname and oid.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgSchemaListLoader extends AbstractSqlDboListLoader<PgSchema> {

	/**
	 * Column names read from each schema row.
	 */
	private static final String NSPNAME = "nspname";
	private static final String OID = "oid";

	private static final String PG_SCHEMA_LIST_QID = "PG_SCHEMA_LIST";

	@Override
    protected void loadFromMetadataDataset(final IDboCollection<PgSchema> schemaList, final MetadataDataset mds, final ProgressWatcher watcher)
            throws InterruptedException {
		while(mds.next()){
            watcher.checkProgress();
			schemaList.put(new PgSchema(schemaList.getParent(),
					schemaList.getDbStructDef(),
					mds.getString(NSPNAME), mds.getLong(OID)));
		}
	}

	@Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<PgSchema> schemaList, final IExecutorPool execPool, final ProgressWatcher watcher)
            throws InterruptedException {
		IDbo parent = schemaList.getParent();
		PgDatabase defaultDatabase = ((PgModel)parent.getDbModel()).getDefaultDatabase();
		// A null default database counts as not ours, so no schemas are loaded for any root.
		boolean isOurDatabase = (defaultDatabase == null ? false : defaultDatabase.equals(parent.getRoot()));
		if (!isOurDatabase) {
			// schemas are only listed for the connection's default database
			return MetadataDataset.EMPTY;
		} else {
			// The query takes no parameters because only the connection's own database is listed.
			return execPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_SCHEMA_LIST_QID)), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
		}
	}

}
