/*
 * Lists the rules of a parent object. PG_RULE_LIST runs with the parent's name, and each row
 * becomes a PgRule built from the first result column and the relname column, in that order.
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
import com.raldaro.toad.postgre.model.PgRule;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgRuleListLoader extends ManagedSqlDboListLoader<PgRule> {

    /**
     * Column holding the second PgRule constructor argument.
     */
    private static final String RELNAME = "relname";

    @Override
    public void loadFromMetadataDataset(final IDboCollection<PgRule> detailCollection, final MetadataDataset mds, final ProgressWatcher watcher)
            throws InterruptedException {

        while (mds.next()) {
            watcher.checkProgress();
            // The first string is read by index and the second by the relname column name, so the
            // query's first column must hold the value the PgRule constructor expects there.
            detailCollection.put(new PgRule(detailCollection.getParent(), detailCollection.getDbStructDef(), mds.getString(0), mds.getString(RELNAME)));
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<PgRule> detailCollection, final IExecutorPool execPool, final ProgressWatcher watcher)
            throws InterruptedException {
        // The parent's name is bound as the single query parameter.
        IDbo parent = detailCollection.getParent();
        return execPool.fetchMetadata(new Executable(PgQueryLibrary.query("PG_RULE_LIST"), new Object[] { parent.getName() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }
}
