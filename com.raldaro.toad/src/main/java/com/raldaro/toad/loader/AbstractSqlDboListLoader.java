/*
 * Template for loading a collection of database objects through SQL. load returns early on a
 * pending cancel, rejects a null collection and defaults the rule to LOAD. Then, holding a lock on
 * the collection, it loads the referenced collections first and fills the collection from a
 * metadata dataset. Subclasses supply the dataset query and the fill step, and may list referenced
 * collections.
 */
package com.raldaro.toad.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collection;
import java.util.Collections;

public abstract class AbstractSqlDboListLoader<T extends IDbo> extends AbstractDboListLoader<T> {

    @Override
    public void load(LoadType rule, IDboCollection<T> dboCollection, ProgressWatcher progressWatcher) throws InterruptedException {
        // canceled before the load started, so we must not start loading
        // new data in such case
        if (this.canceled) {
            // Clearing the flag lets the next call proceed, so a cancel skips only this one load.
            this.canceled = false;
            return;
        }

        if (dboCollection == null) {
            throw new IllegalStateException("Collection for selected structure is not created");
        }

        LoadType tmpRule = rule;

        if (tmpRule == null) {
            tmpRule = LoadType.LOAD;
        }

        // Locking on the collection keeps loads of the same collection from running at once.
        // Without a logged-on executor pool nothing is loaded, but the flag is still cleared
        // below.
        synchronized (dboCollection) {
            IExecutorPool executor = dboCollection.getConnector().getExecutorPool();

            if ((executor != null) && executor.isLoggedOn()) {
                ensureLoadedReferences(dboCollection, executor, tmpRule, progressWatcher);

                doLoad(dboCollection, executor, progressWatcher);
            }
        }

        this.canceled = false;
    }

    protected void ensureLoadedReferences(IDboCollection<T> dboCollection, IExecutorPool sqlExecutor, LoadType rule, ProgressWatcher progressWatcher) throws InterruptedException {
        for (IDboCollection<?> c : getReferencedModelCollections(dboCollection, sqlExecutor)) {
            if (c != null) {
                // A LOAD rule is passed on as it is, and any other rule becomes RELOAD_LAZY for
                // the referenced collections; getModels is then called on each one.
                c.load(rule == LoadType.LOAD ? rule : LoadType.RELOAD_LAZY, progressWatcher);
                c.getModels(progressWatcher);
            }
        }
    }

    protected Collection<IDboCollection<?>> getReferencedModelCollections(IDboCollection<T> dboCollection, IExecutorPool sqlExecutor) {
        // The default has no references, so ensureLoadedReferences does nothing unless this is
        // overridden.
        return Collections.emptyList();
    }

    protected void doLoad(IDboCollection<T> dboCollection, IExecutorPool sqlExecutorPool, ProgressWatcher progressWatcher) throws InterruptedException {
        MetadataDataset ds = getMetadataDataset(dboCollection, sqlExecutorPool, progressWatcher);

        loadFromMetadataDataset(dboCollection, ds, progressWatcher);
    }

    protected abstract MetadataDataset getMetadataDataset(IDboCollection<T> dboCollection, IExecutorPool sqlExecutorPool, ProgressWatcher progressWatcher) throws InterruptedException;

    protected abstract void loadFromMetadataDataset(IDboCollection<T> dboCollection, MetadataDataset metadataDataset, ProgressWatcher progressWatcher) throws InterruptedException;
}
