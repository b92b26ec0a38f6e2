/*
 * Refreshes one database's tablespace, size, owner, encoding, collation, character type,
 * connection limit and comment. The detail query is bound by the database's name rather than an
 * OID. It returns true when at least one row came back.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgDatabaseObjectLoader extends SqlDbObjectLoader<PgDatabase>
{

    /**
     * Key of the detail query in PgQueryLibrary.
     */
    private final String QUERY_ID = "PG_DATABASE_DETAIL";

    @Override
    public boolean doReload(PgDatabase database, IExecutorPool weakExecPool, ProgressWatcher watcher)
            throws InterruptedException
    {
        // The name is the only bind value, so the lookup matches on the database name.
        Object[] binds = new Object[] { database.getName() };
        MetadataDataset dataset = weakExecPool.fetchMetadata(new Executable(
                PgQueryLibrary.query(QUERY_ID), binds), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

        // Each row overwrites every field, so only the last row's values survive.
        while (dataset.next())
        {
            watcher.checkProgress();

            database.setTableSpaceName(dataset.getString("tablespace_name"));
            database.setSize(dataset.getString("size"));
            database.setOwnerUserName(dataset.getString("owner"));
            database.setEncoding(dataset.getString("encodingname"));
            database.setCollation(dataset.getString("datcollate"));
            database.setCharType(dataset.getString("datctype"));
            // The connection limit is read as an int.
            database.setConnectionLimit(dataset.getInt("datconnlimit"));
            database.setComment(dataset.getString("comment"));
        }

        // With no rows the object keeps its previous values and false is returned.
        if (dataset.getRowCount() > 0)
        {
            return true;
        }
        return false;
    }
}
