/*
 * Base for Postgre loaders of objects held in a DbCollection: query text is looked up by key in
 * the shared Postgre query library, and each loaded object's parent is the database model of its
 * collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql.PostgreDbModelQueryLibrary;

@SuppressWarnings("squid:S2160")
public abstract class AbstractPostgreDbLoader<T extends IObject> extends DboLoader<T, DbCollection<T>> {
    private static final long serialVersionUID = 5348974734918056118L;

    /**
     * The connector is ignored, so every connection gets the same query text for a key.
     */
    @Override
    protected String getQuery(final String key, final IConnector connector) {
        return PostgreDbModelQueryLibrary.getInstance().getQuery(key);
    }

    @Override
    public IDbModel getParent(final DbCollection<T> collection) {
        return collection.getDbModel();
    }

}
