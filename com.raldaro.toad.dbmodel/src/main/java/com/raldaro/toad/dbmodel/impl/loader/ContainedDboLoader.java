package com.raldaro.toad.dbmodel.impl.loader;

import com.raldaro.toad.dbmodel.api.IContainedDboLoader;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;

/**
 * The Class ContainedDboLoader.
 *
 * @param <T> the generic type
 */
public abstract class ContainedDboLoader<T>
        extends DboLoader<T, ContainedDbCollection<T>>
        implements IContainedDboLoader<T> {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 5644218775406278366L;

    /**
     * Gets the container owning the collection.
     *
     * @param collection the collection
     * @return the parent container
     */
    @Override
    public IContainer getParent(final ContainedDbCollection<T> collection) {
        // The parent is taken from the collection itself, so a collection must be bound to its
        // container before this is called.
        return collection.getContainer();
    }

}
