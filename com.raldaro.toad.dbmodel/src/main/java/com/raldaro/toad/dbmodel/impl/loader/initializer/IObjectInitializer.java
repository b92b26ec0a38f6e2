package com.raldaro.toad.dbmodel.impl.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Interface for initializing objects in a DbModel.
 *
 * @param <T> the generic type
 */
public interface IObjectInitializer<T extends IObject> {

    /**
     * Initializes the container.
     *
     * @param container the container
     */
    void init(T container);

    /**
     * Inits the interested dbos.
     *
     * @param container the parent container
     * @param interestedDbos the interested dbos
     */
    void init(T container, ConcurrentHashMap<DatabaseObjectType, Set<String>> interestedDbos);

    /**
     * Reset.
     *
     * @param container the container
     */
    void reset(T container);
}
