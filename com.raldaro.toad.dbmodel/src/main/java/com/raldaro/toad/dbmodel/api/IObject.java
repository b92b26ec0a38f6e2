/*
 * Base of the database object metamodel: a named, comparable object tied to its owning model and a
 * type, and open to visitors.
 */
package com.raldaro.toad.dbmodel.api;

import com.raldaro.toad.model.IDbo;

/**
 * Represents database object - metamodel of data structure.
 */
public interface IObject extends INamedObject, Comparable<IObject> {
    public IDbModel getDbModel();
    public void setDbModel(IDbModel dbModel);
    public DatabaseObjectType getDbModelType();
    public Class<? extends IDbo> getOldTeeModelClass();
    public void accept(ICObjectVisitor visitor);
}
