package com.raldaro.toad.loader;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Loader that refreshes a single database object in place.
 */
public interface IDbObjectLoader<T extends IDbo> {

    /**
     * Reloads the data of this {@link IDbo} instance.
     * 
     * @param dbObject object to reload
     * @param progressWatcher user monitor to add progress details or cancel operation
     * @throws InterruptedException when processing is interrupted by user
     */
    void reload(final T dbObject, ProgressWatcher progressWatcher) throws InterruptedException;
}
