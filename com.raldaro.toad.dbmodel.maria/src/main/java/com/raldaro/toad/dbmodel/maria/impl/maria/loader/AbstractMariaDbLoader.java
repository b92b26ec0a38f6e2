/*
 * Base for loaders that fill a DbCollection of MariaDB objects. SQL text is looked up by query id
 * in the shared MariaDbModelQueryLibrary, and the parent model of each loaded object is the
 * collection's own model.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.ql.MariaDbModelQueryLibrary;

public abstract class AbstractMariaDbLoader<T extends IObject> extends DboLoader<T, DbCollection<T>> {

    private static final long serialVersionUID = 5348974734918056118L;

    /**
     * The connector is ignored, so every connection gets the same SQL for a given id.
     */
    protected String getQuery(String queryId, IConnector connector) {
        return MariaDbModelQueryLibrary.getInstance().getQuery(queryId);
    }

    public IDbModel getParent(DbCollection<T> collection) {
        return collection.getDbModel();
    }

}
