/*
 * Declares a container of database objects, such as a schema. It holds its contained objects in
 * model collections that can be looked up by object type or from an object, plus groups of
 * non-model, comparable, compare-dependent and time-sensitive collections. Objects enter through
 * put and are removed together by clear.
 */
package com.raldaro.toad.dbmodel.api;

import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * This interface corresponds to database collection entity (schema). It stores other objects
 */
public interface IContainer extends IObject {
    /**
     * Each entry is a triple of an object type, a string and a date, kept in a collection owned by
     * this container.
     */
    public ContainedDbCollection<Tuples.Triple<DatabaseObjectType,String,Date>> getTimestamps();
    public DbModelCollection<?> getCollection(DatabaseObjectType type);
    public boolean hasCollection(DatabaseObjectType type);
    public DbModelCollection<?> getCollection(IContainedObject object);
    public Set<DbModelCollection<? extends IContainedObject>> getModelCollections();
    public List<DbModelCollection<? extends IContainedObject>> getComparableModelCollections();
    public DbCollection<?>[] getCompareDependentCollections(CompareSettings.CompareSetting setting);
    public DbCollection<?>[] getNonModelCollections();
    public Collection<DbModelCollection<?>> getTimeSensitiveModelCollections();
    public void put(IContainedObject object);
    public void clear();
}
