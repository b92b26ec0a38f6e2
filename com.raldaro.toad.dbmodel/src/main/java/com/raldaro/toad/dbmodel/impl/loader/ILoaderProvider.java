package com.raldaro.toad.dbmodel.impl.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;

/**
 * The Interface ILoaderProvider.
 */
public interface ILoaderProvider {

    /**
     * Gets the loader.
     *
     * @param objectType the object type
     * @return the loader
     */
    DboLoader<?, ?> getLoader(DatabaseObjectType objectType);

}
