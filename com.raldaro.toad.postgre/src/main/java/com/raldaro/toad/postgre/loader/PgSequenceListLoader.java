/*
 * Lists a parent's sequences. getMetadataDataset runs the library query at background-loading
 * priority, and loadFromMetadataDataset walks a dataset row by row, building one PgSequence per
 * row into the collection.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgSequence;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Lists sequences, with the name in the first column and the oid from the oid column.
 */
public class PgSequenceListLoader extends ManagedSqlDboListLoader<PgSequence> {

	/**
	 * Key passed to PgQueryLibrary.query to get the SQL text of the sequence listing.
	 */
	private static String PG_SEQUENCE_LIST_QID = "PG_SEQUENCE_LIST";

	@Override
    protected void loadFromMetadataDataset(final IDboCollection<PgSequence> list, final MetadataDataset mds, final ProgressWatcher watcher)
            throws InterruptedException {
		while(mds.next())
        {
            // The watcher is consulted once per row, before the row is used, so a long listing can
            // be stopped between rows.
            watcher.checkProgress();
			// Each sequence gets the collection's own parent and structure definition.
			list.put(new PgSequence(list.getParent(), list.getDbStructDef(), mds.getString(0),mds.getLong("oid")));
		}
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<PgSequence> list, IExecutorPool execPool, ProgressWatcher watcher) throws InterruptedException
    {
		// The parent's name is bound as the query's parameter.
		return execPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_SEQUENCE_LIST_QID), new Object[] { list.getParent().getName() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}

}
