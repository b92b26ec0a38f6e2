package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.model.PgRule;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Rule details need no server round trip, so reload always succeeds.
 */
public class PgRuleObjectLoader extends SqlDbObjectLoader<PgRule> {
    @Override
    public boolean doReload(final PgRule rule, final IExecutorPool execPool, final ProgressWatcher watcher) throws InterruptedException {
        // rules carry no further details beyond what the list loader provides
        return true;
    }
}
