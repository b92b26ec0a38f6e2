/*
 * Lists the indexes under an oid-bearing parent. getMetadataDataset runs PG_INDEX_LIST bound to
 * the parent's oid. loadFromMetadataDataset builds a new PgIndex for every row, attached to that
 * parent, and puts it in the collection. No existing model is looked up or reused.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgIndex;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgIndexListLoader extends ManagedSqlDboListLoader<PgIndex>
{
    private static String PG_INDEX_LIST_QID = "PG_INDEX_LIST";

    @Override
    public void loadFromMetadataDataset(final IDboCollection<PgIndex> models, final MetadataDataset data, final ProgressWatcher progress)
            throws InterruptedException
    {
        final AbstractPgOidObject parent = (AbstractPgOidObject) models.getParent();

        while (data.next())
        {
            progress.checkProgress();

            // Each row yields a fresh model from its name, table and oid.
            PgIndex dbo = new PgIndex(parent, models.getDbStructDef(), data.getString("index_name"),
                    data.getString("table_name"), data.getLong("oid"));

            // Only a case-insensitive "true" marks the index unique; null or other text gives
            // false.
            dbo.setUnique("true".equalsIgnoreCase(data.getString("is_unique")));
            // relnatts is read directly as an int, without the default of one that the detail and
            // object loaders apply to an empty value.
            dbo.setParamCount(data.getInt("relnatts"));

            models.put(dbo);
        }

    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<PgIndex> models, final IExecutorPool exec, final ProgressWatcher watcher)
            throws InterruptedException
    {
        final AbstractPgOidObject parent = (AbstractPgOidObject) models.getParent();

        return exec.fetchMetadata( //
                new Executable(PgQueryLibrary.query(PG_INDEX_LIST_QID), new Object[] { parent.getOid() }), //
                ExecutorOperationPriority.BACKGROUD_LOADING, //
                watcher);
    }
}
