package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;

/**
 * These are collections of database objects which must be associated with a database container or schema.
 */

public class DbModelCollection<T extends IContainedObject> extends ContainedDbCollection<T> {

    private static final long serialVersionUID = 6972292646987927496L;

    public DbModelCollection(IContainer container, DatabaseObjectType dbObjectType) {
        super(container, dbObjectType);
    }
}
