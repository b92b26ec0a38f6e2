/*
 * Lists the databases visible over the connection with one query that takes no bind values. Each
 * row becomes a PgDatabase named from the second column, with the first column as its OID and its
 * tablespace name attached.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgDatabaseListLoader extends ManagedSqlDboListLoader<PgDatabase>
{
    /**
     * Key of the database list query in PgQueryLibrary.
     */
    private static String PG_DB_LIST_QID = "PG_DATABASE_LIST";

    @Override
    public void loadFromMetadataDataset(IDboCollection<PgDatabase> coll, MetadataDataset dataset, ProgressWatcher watcher)
            throws InterruptedException
    {
        while (dataset.next())
        {
            watcher.checkProgress();
            // Columns are read by position, index 1 as the name and index 0 as the OID, so
            // reordering the query's select list changes which values land where.
            PgDatabase db = new PgDatabase(coll.getParent(), coll.getDbStructDef(), dataset.getString(1),
                    dataset.getLong(0));
            // Only the tablespace is set here; the other details are left to the object loader.
            db.setTableSpaceName(dataset.getString("tablespace"));
            coll.put(db);
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<PgDatabase> coll, IExecutorPool weakExecPool,
            ProgressWatcher watcher) throws InterruptedException
    {
        return weakExecPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_DB_LIST_QID)),
                ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }
}
