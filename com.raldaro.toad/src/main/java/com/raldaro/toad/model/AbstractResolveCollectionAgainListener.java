package com.raldaro.toad.model;

import com.raldaro.toad.model.events.ModelCollectionAdapter;

/**
 * Listener for IDboCollection that can resolve collection again when all
 * models are loaded. See {@link ResolveCollectionAgainCaller}
 */
public abstract class AbstractResolveCollectionAgainListener extends ModelCollectionAdapter {

    /**
     * Listener that detaches itself after the first resolve and then runs resolveAgain once.
     */
    private IModelCollection<?> collection;

    protected void collectionResolved(final IModelCollection<?> collection) {
        disable();
        resolveAgain();
    }

    public abstract void resolveAgain();

    /**
     * setCollection must be called before disable, else disable fails on a null collection.
     */
    void setCollection(final IModelCollection<?> collection) {
        this.collection = collection;
        collection.addListener(this);
    }

    public void disable() {
        collection.removeListener(this);
    }
}
