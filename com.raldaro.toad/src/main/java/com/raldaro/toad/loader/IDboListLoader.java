package com.raldaro.toad.loader;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Loader that fills an IDboCollection from the database. Implementations may be called again after
 * cancel.
 */
public interface IDboListLoader<M extends IDbo> {

    /**
     * Loads data. When rule <code>reload</code> passed, then only data existing
     * in model are reloaded. Otherwise it performs quick refresh of the model
     * to add new objects. If user monitor reports <code>cancel</code> status
     * quick load may be aborted.
     * 
     * @param rule rule for the load
     * @param progressWatcher user monitor to add progress details or cancel operation
     * @throws InterruptedException when processing is interrupted by user
     */
    void load(final LoadType rule, final IDboCollection<M> dboCollection, ProgressWatcher progressWatcher) throws InterruptedException;

    /**
     * Reports user ask for canceling the load and tries to stop the load
     * ASAP.The result is same as if during the load user monitor is canceled
     */
    void cancel();
}
