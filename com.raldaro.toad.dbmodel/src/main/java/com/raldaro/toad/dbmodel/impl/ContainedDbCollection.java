/*
 * Extends the model-level collection with a second list of initializers bound to one container.
 * Each lifecycle call runs the inherited model initializers first and then the container
 * initializers in the order they were added, so container setup can rely on model setup already
 * done.
 */
package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.impl.loader.initializer.IObjectInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ContainedDbCollection<T> extends DbCollection<T> {

    private static final long serialVersionUID = -5930329181650072673L;

    private final IContainer container;

    private final List<AbstractContainerInitializer> initializers = new ArrayList<>();

    /**
     * The container must be non-null, because its model is read to build the parent collection.
     */
    public ContainedDbCollection(final IContainer container, DatabaseObjectType dbObjectType) {
        super(container.getDbModel(), dbObjectType);
        this.container = container;
    }

    /**
     * Appends rather than replaces, so calling this twice runs both sets of initializers.
     */
    public void setContainerInitializers(final AbstractContainerInitializer... initializers) {
        for (AbstractContainerInitializer initializer : initializers) {
            this.initializers.add(initializer);
        }
    }

    protected List<AbstractContainerInitializer> getContainerInitializers() {
        return initializers;
    }

    @Override
    public void initialize(boolean reload) {
        super.initialize(reload);
        for (IObjectInitializer<IContainer> initializer : getContainerInitializers()) {
            // On reload each initializer is reset before init, so state from the previous load is
            // dropped.
            if (reload) {
                initializer.reset(container);
            }
            initializer.init(container);
        }
    }

    @Override
    public void initialize(ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter) {
        super.initialize(namesFilter);
        for (IObjectInitializer<IContainer> initializer : getContainerInitializers()) {

            // The filtered path never resets, so it builds on whatever earlier loads left behind.
            initializer.init(container, namesFilter);
        }
    }

    @Override
    public void setStateToNotLoaded() {
        super.setStateToNotLoaded();
        for (IObjectInitializer<IContainer> initializer : getContainerInitializers()) {
            initializer.reset(container);
        }
    }

    public IContainer getContainer() {
        return container;
    }
}
