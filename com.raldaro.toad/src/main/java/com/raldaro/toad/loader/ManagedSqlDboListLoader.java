/*
 * SQL list loader that also clears the cancel flag right after the fill step, while the collection
 * lock is still held.
 */
package com.raldaro.toad.loader;

import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.util.progress.ProgressWatcher;

public abstract class ManagedSqlDboListLoader<T extends IDbo> extends AbstractSqlDboListLoader<T> {

    @Override
    public void doLoad(final IDboCollection<T> dboCollection, final IExecutorPool executor, ProgressWatcher progressWatcher) throws InterruptedException {
        super.doLoad(dboCollection, executor, progressWatcher);

        canceled = false;
    }
}
