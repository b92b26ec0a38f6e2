/*
 * Reloads an EDB schema by handing the call to the PostgreSQL schema object loader, so EDB schemas
 * refresh through the same code path as PostgreSQL ones. One wrapped instance is created with this
 * loader and reused for each reload, and its boolean result is returned unchanged.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.loader.PgSchemaObjectLoader;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class EdbSchemaObjectLoader extends SqlDbObjectLoader<PgSchema> {

    private final PgSchemaObjectLoader wrapped = new PgSchemaObjectLoader();

    @Override
    public boolean doReload(final PgSchema schema, final IExecutorPool pool, final ProgressWatcher progress)
            throws InterruptedException {
        return wrapped.doReload(schema, pool, progress);
    }
}
