/*
 * Base for loaders of objects held inside a container; the only change it makes to its parent is
 * to take query text from the MariaDB query library.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.loader.ContainedDboLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.ql.MariaDbModelQueryLibrary;

/**
 * 
 * 
 * @param <T> the DatabaseObject to loads
 */
public abstract class MariaContainedDboLoader<T> extends ContainedDboLoader<T> {

    private static final long serialVersionUID = 5225489273714011167L;

    /**
     * The connector is not used, so the query id alone selects the SQL.
     */
    @Override
    protected String getQuery(String queryId, IConnector connector) {
        return MariaDbModelQueryLibrary.getInstance().getQuery(queryId);
    }

}
