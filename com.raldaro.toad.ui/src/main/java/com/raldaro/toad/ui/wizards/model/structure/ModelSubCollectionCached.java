/*
 * Wraps a model collection with a filter and keeps the list returned by a load.
 */
package com.raldaro.toad.ui.wizards.model.structure;

import com.raldaro.toad.model.FilteredCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IModelFilter;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.List;

public class ModelSubCollectionCached<M extends IDbo> extends FilteredCollection<M>
{
    private List<M> cachedModel = null;
    
    public ModelSubCollectionCached(final IDboCollection<M> collection, final IModelFilter<M> filter)
    {
        super(collection, filter);
    }
    
    @Override
    public List<M> getModels(final ProgressWatcher progressWatcher) throws InterruptedException
    {
        // Reuses the cached list until isLoaded reports false, then reloads through the superclass
        // with the given progress watcher. Callers get the same list instance between reloads.
        if (cachedModel == null || !isLoaded() )
        {
            cachedModel = super.getModels(progressWatcher);
        }
        return cachedModel;
    }
    
}
