/*
 * Null-object collection: it always reports itself loaded, never waits, and answers lookups as
 * empty. Setters, state changes and clear are no-ops, so it can stand wherever a container has no
 * real collection of a type.
 */
package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractDbModelInitializer;

import java.util.Collections;
import java.util.List;

public class EmptyDbCollection<T> extends ContainedDbCollection<T> {

    private static final long serialVersionUID = 7030561205738706674L;

    /**
     * Passes a null object type to the parent.
     */
    public EmptyDbCollection(IContainer container) {
        super(container, null);
    }

    @Override
    public synchronized void clear() {

    }

    @Override
    public void setState(CollectionStatus state) {

    }

    @Override
    public IDbModel getDbModel() {
        return super.getDbModel();
    }

    @Override
    public CollectionStatus getStatus() {
        // Fixed at LOADED, since setState ignores every change.
        return CollectionStatus.LOADED;
    }

    @Override
    public void setContainerInitializers(final AbstractContainerInitializer... initializers) {

    }

    @Override
    public void setDbModelInitializers(final AbstractDbModelInitializer... initializers) {

    }

    @Override
    public void setShouldBeLoaded(boolean shouldBeLoaded) {

    }

    @Override
    public boolean shouldBeLoaded() {
        return false;
    }

    @Override
    public List<DbCollection<?>> getDependentCollections() {
        return Collections.emptyList();

    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public synchronized boolean isLoading() {
        return false;
    }

    @Override
    public void setNotLoadedCollectionStatus() {

    };

    @Override
    public T getWithWait(Object key) {
        // Returns null without reading the map, even if entries were put through the inherited map
        // methods.
        return null;
    }

    @Override
    public boolean containsKeyWithWait(String key) {
        return false;

    };

}
