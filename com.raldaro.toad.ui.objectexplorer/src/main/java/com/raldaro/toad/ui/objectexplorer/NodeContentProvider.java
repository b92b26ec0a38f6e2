/*
 * Base provider in which getIterable(dbo) always loads, while isLoaded asks without loading.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.IDbo;

import java.util.ArrayList;
import java.util.List;

public abstract class NodeContentProvider<T extends IDbo> implements INodeContentProvider<T> {
    /**
     * Sentinel compared by identity: getIterable(dbo, false) must return this very list to signal
     * "not loaded". Any other list, even an empty one, counts as loaded.
     */
    protected List<? extends IDbo> NOT_LOADED = new ArrayList<>();

    @Override
    public Iterable<? extends IDbo> getIterable(T dbo) {
        return getIterable(dbo, true);
    }

    protected abstract Iterable<? extends IDbo> getIterable(T dbo, boolean load);

    @Override
    public boolean isLoaded(T dbo, IFolderStructure structure, IModelNode node) {
        return getIterable(dbo, false) != NOT_LOADED;
    }
}
