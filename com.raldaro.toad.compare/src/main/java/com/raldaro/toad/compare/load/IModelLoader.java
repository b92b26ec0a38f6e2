/*
 * Contract for filling a model's collections for given object types, optionally limited per type
 * to named objects, and for reloading named objects of one collection. Implementations here load
 * through background jobs or from a snapshot file, and report failures as a ModelLoadException
 * carrying the collected causes.
 */
package com.raldaro.toad.compare.load;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface IModelLoader {

    void load(List<DatabaseObjectType> typesToLoad, IContainer struct) throws ModelLoadException;

    void load(IContainer struct) throws ModelLoadException;

    void executeReload(DbModelCollection<?> collection, Set<String> names) throws ModelLoadException;

    void load(List<DatabaseObjectType> typesToLoad, IContainer struct, ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter)
            throws ModelLoadException;

    void load(List<DatabaseObjectType> typesToLoad, IDbModel dbModel, ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter)
            throws ModelLoadException;

}
