/*
 * Creates a load runnable for a collection, targeting the master collection when given a
 * FilteredCollection, so filtered views of one master yield equal runnables and are queued once.
 */
package com.raldaro.toad.core.threadpool.db;

import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.model.FilteredCollection;
import com.raldaro.toad.model.IDboCollection;

public class LoadingCollectionRunnableFactory {
    public static PrioritizedRunnable createRunnable(IDboCollection<?> collection, Priority priority) {
        IDboCollection<?> c = collection instanceof FilteredCollection ? ((FilteredCollection) collection).getMasterCollection() : collection;
        return new LoadingCollectionRunnable(c, priority);
    }
}
