/*
 * Work item that fully loads a model collection, reporting to its progress watcher. Its name is
 * the plural of the collection type, in lower case. Equality and hash depend only on the
 * collection, so the queue and the running map treat two runnables for the same collection as one.
 */
package com.raldaro.toad.core.threadpool.db;

import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.util.ModelTypeDisplayString;
import com.raldaro.toad.util.logging.Logger;

import java.text.MessageFormat;
import java.util.Objects;

public class LoadingCollectionRunnable extends PrioritizedRunnable {

    private final IDboCollection<?> collection;

    public LoadingCollectionRunnable(IDboCollection<?> collection, Priority priority) {
        super(new ModelTypeDisplayString(collection.getType()).toPlural().toLowerCase(), priority);
        this.collection = collection;
    }

    @Override
    public void run() {
        try {
            collection.load(LoadType.LOAD, progressWatcher);
        } catch (InterruptedException e) {
            Logger.getLogger(getClass()).debug("Loading canceled");
        }
    }

    @Override
    public String toString() {
        return MessageFormat.format("Loading {0} [{1}]", name, collection.getConnector().getDisplayName());
    }


    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LoadingCollectionRunnable))
            return false;

        return Objects.equals(collection, ((LoadingCollectionRunnable) obj).collection);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(collection);
    }
}
