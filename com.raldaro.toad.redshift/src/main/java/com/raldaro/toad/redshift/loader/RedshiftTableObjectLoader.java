/*
 * Table reload runs no query and always returns true, so a table's contents stay as they were and
 * the reload is reported as successful.
 */
package com.raldaro.toad.redshift.loader;

import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class RedshiftTableObjectLoader extends SqlDbObjectLoader<PgTable> {

    @Override
    public boolean doReload(PgTable table, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
        return true;
    }
}
