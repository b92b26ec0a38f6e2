/*
 * Top-level holder of contained objects, identified by name alone. Collections are looked up by
 * database object type, and hasCollection turns any lookup failure into false.
 */
package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.util.functions.Try;

public abstract class Container extends AbstractDbObject implements IContainer {

    private static final long serialVersionUID = 6452900291259922188L;

    public Container(String name, IDbModel dbModel) {
        super(name, dbModel, DatabaseObjectType.CONTAINER);
    }

    @Override
    public boolean equals(Object obj) {
        // Any IContainer with the same name is equal, whatever its class or model.
        if (!(obj instanceof IContainer)) {
            return false;
        }

        return getName().equals(((IContainer) obj).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public DbModelCollection<?> getCollection(IContainedObject object) {
        if (object == null) {
            // A null object fails fast instead of reaching the type lookup.
            throw new IllegalArgumentException("Null object");
        } else {
            return getCollection(object.getDbModelType());
        }
    }

    @Override
    public boolean hasCollection(DatabaseObjectType dbModelType) {
        // Try catches whatever getCollection throws, so an unknown type yields false rather than
        // an exception.
        return Try.ofFailable(() -> {
            DbModelCollection<?> collection = getCollection(dbModelType);
            return collection != null;
        }).orElse(Boolean.FALSE);
    }
}
