/*
 * Lists languages by running PG_LANGUAGE_LIST with no bound values, so the query does not depend
 * on the parent. Each row becomes a PgLanguage named from the name column and keyed by the oid
 * column, attached to the collection's parent.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgLanguage;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgLanguageListLoader extends ManagedSqlDboListLoader<PgLanguage> {

    private static final String PG_LAN_LIST_QID = "PG_LANGUAGE_LIST";
    
    @Override
    public void loadFromMetadataDataset( //
            final IDboCollection<PgLanguage> models, //
            final MetadataDataset data, //
            final ProgressWatcher progress)
                throws InterruptedException 
    {
        // Progress is checked once per row, before that row becomes a model.
        while (data.next()) {
            progress.checkProgress();
            models.put(new PgLanguage(models.getParent(), //
                    models.getDbStructDef(), //
                    data.getString("name"), //
                    data.getLong("oid")));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<PgLanguage> models, //
            final IExecutorPool exec, final ProgressWatcher watcher) throws InterruptedException {

        // No parameter array is given, so the query text must need no bound values.
        return exec.fetchMetadata( //
                new Executable( PgQueryLibrary.query(PG_LAN_LIST_QID)), //
                ExecutorOperationPriority.BACKGROUD_LOADING, //
                watcher);
    }
}
