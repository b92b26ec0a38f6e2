/*
 * Lists the domains under one parent object by binding the parent's name into a library query.
 * Each row becomes a PgDomain that carries only its name and OID, and the definition details are
 * left to the object loader.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgDomain;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgDomainListLoader extends ManagedSqlDboListLoader<PgDomain>
{
    /**
     * Key of the domain list query in PgQueryLibrary.
     */
    private static String PG_DOMAIN_LIST_QID = "PG_DOMAIN_LIST";

    @Override
    public void loadFromMetadataDataset(IDboCollection<PgDomain> coll, MetadataDataset dataset, ProgressWatcher watcher)
            throws InterruptedException
    {
        while (dataset.next())
        {
            watcher.checkProgress();
            // The name is read from the first column by position, while the OID is read by the
            // column name "oid".
            coll.put(new PgDomain(coll.getParent(), coll.getDbStructDef(), dataset.getString(0), dataset
                    .getLong("oid")));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<PgDomain> coll, IExecutorPool weakExecPool,
            ProgressWatcher watcher) throws InterruptedException
    {
        // The parent's name, not an OID, is the bind value that selects which domains are
        // returned.
        IDbo dbo = coll.getParent();
        return weakExecPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_DOMAIN_LIST_QID),
                new Object[] { dbo.getName() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }
}
