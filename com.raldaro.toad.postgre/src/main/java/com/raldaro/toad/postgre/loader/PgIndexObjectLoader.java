/*
 * Refreshes one PgIndex by running PG_INDEX_OBJECT with its oid and copying uniqueness, name and
 * parameter count from the result. The return value tells whether any row was found.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgIndex;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

/**
 * Loads the object of a PgIndex object
 *
 */
public class PgIndexObjectLoader extends SqlDbObjectLoader<PgIndex> {
    private static String PG_INDEX_OBJECT_QID = "PG_INDEX_OBJECT";

    @Override
    public boolean doReload(final PgIndex idx, final IExecutorPool executor, final ProgressWatcher watcher) throws InterruptedException {

        final MetadataDataset data = executor.fetchMetadata( //
                new Executable(PgQueryLibrary.query(PG_INDEX_OBJECT_QID), new Object[] { idx.getOid() }), //
                ExecutorOperationPriority.BACKGROUD_LOADING, //
                watcher);

        // If several rows come back, each one overwrites the fields, so the last row's values
        // remain.
        while (data.next()) {
            watcher.checkProgress();
            idx.setUnique("true".equalsIgnoreCase(data.getString("is_unique")));
            idx.setName(data.getString("index_name"));
            String field = data.getString("relnatts");
            // A null or empty relnatts gives one parameter; non-numeric text throws
            // NumberFormatException.
            idx.setParamCount(Str.isEmpty(field) ? 1 : Integer.parseInt(field));
        }

        // Zero rows leaves idx untouched and returns false.
        return data.getRowCount() > 0 ? true : false;
    }

}
