/*
 * Refreshes a single synonym from the EDB_SYNONYM_DETAIL query, keyed by the synonym's parent name
 * and its own name. The dblink name, the target object name and the target owner from the result
 * are copied into the synonym. getDBO(true) is then called, and the reload reports whether any row
 * came back.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.edb.core.model.EdbSynonym;
import com.raldaro.toad.edb.core.model.api.IEdbSynonym;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class EdbSynonymObjectLoader extends SqlDbObjectLoader<IEdbSynonym> {
    private static final String OBJECT_OWNER = "object_owner";
    private static final String OBJECT_NAME = "object_name";
    private static final String DBLINK_NAME = "dblink_name";
    private static final String QUERY_ID = "EDB_SYNONYM_DETAIL";

    @Override
    protected boolean doReload(final IEdbSynonym synonym, final IExecutorPool executorPool,
            final ProgressWatcher progress) throws InterruptedException {
        // Parameter order is parent name, then synonym name. The casts below require the synonym
        // to be an EdbSynonym; any other IEdbSynonym throws ClassCastException.
        final Object[] params = { synonym.getParent().getName(), synonym.getName() };
        final MetadataDataset dataset = executorPool.fetchMetadata(
                new Executable(EdbQueryLibrary.query(QUERY_ID), params), ExecutorOperationPriority.BACKGROUD_LOADING,
                progress);
        // If several rows come back, each one overwrites the three fields, so the last row wins.
        // With no rows, the fields keep their previous values.
        while (dataset.next()) {
            progress.checkProgress();
            ((EdbSynonym) synonym).setDbLinkName(dataset.getString(DBLINK_NAME));
            ((EdbSynonym) synonym).setObjectName(dataset.getString(OBJECT_NAME));
            ((EdbSynonym) synonym).setOwnerName(dataset.getString(OBJECT_OWNER));
        }
        ((EdbSynonym) synonym).getDBO(true);
        // Returns true only for one or more rows. getDBO(true) has already run in both cases.
        return dataset.getRowCount() > 0 ? true : false;
    }
}
