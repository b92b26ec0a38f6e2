/*
 * Reloads one database object through an executor pool, which is either taken from the object's
 * connector or passed in. When the subclass's doReload reports false, the object is invalidated.
 */
package com.raldaro.toad.loader;

import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.util.progress.ProgressWatcher;

public abstract class SqlDbObjectLoader<T extends IDbo>extends DbObjectLoader<T> {

    protected abstract boolean doReload(T dbObject, IExecutorPool executorPool, ProgressWatcher progressWatcher) throws InterruptedException;

    @Override
    public void reload(T dbObject, ProgressWatcher progressWatcher) throws InterruptedException {
        // This form takes the pool from the object's connector and does nothing when the object or
        // the pool is null.
        if ((dbObject != null) && (dbObject.getConnector().getExecutorPool() != null)) {
            reload(dbObject, dbObject.getConnector().getExecutorPool(), progressWatcher);
        }
    }

    public void reload(T dbObject, IExecutorPool executorPool, ProgressWatcher progressWatcher) throws InterruptedException {
        if ((dbObject == null) || (executorPool == null)) {
            return;
        }

        // A false result invalidates the object; an InterruptedException from doReload propagates
        // and leaves the object untouched.
        if (!doReload(dbObject, executorPool, progressWatcher)) {
            dbObject.invalidate();
        }
    }
}
