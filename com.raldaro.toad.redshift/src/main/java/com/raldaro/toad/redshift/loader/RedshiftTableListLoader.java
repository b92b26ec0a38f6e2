/*
 * Lists Redshift tables under a parent object. getMetadataDataset runs the table-list library
 * query at background-loading priority, but only for the model's default database.
 * loadFromMetadataDataset turns each row into a table object in the collection.
 */
package com.raldaro.toad.redshift.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.redshift.core.ql.RedshiftQueryLibrary;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class RedshiftTableListLoader extends AbstractSqlDboListLoader<PgTable> {

    protected void loadFromMetadataDataset(IDboCollection<PgTable> collection, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
        while (dataset.next()) {
            // Polled once per row, so cancellation takes effect between rows.
            watcher.checkProgress();
            // Each table keeps its oid from the list query.
            collection.put(new PgTable(collection.getParent(), collection.getDbStructDef(), dataset.getString("name"), dataset.getLong("oid")));
        }
    }

    protected MetadataDataset getMetadataDataset(IDboCollection<PgTable> collection, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
        IDbo parent = collection.getParent();
        // Tables are loaded only when the parent's root is the model's default database; otherwise
        // the list is empty without running a query.
        if (!((PgModel) parent.getDbModel()).getDefaultDatabase().equals(parent.getRoot())) {
            return MetadataDataset.EMPTY;
        }
        return pool.fetchMetadata(new Executable(RedshiftQueryLibrary.query("REDSHIFT_TABLE_LIST"), new Object[] {parent.getName()}), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }
}
