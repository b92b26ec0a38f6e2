/*
 * Loader base for contained objects that keeps the Postgre contained-object loading but takes its
 * named SQL from the EDB query library.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql.EdbDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;

public abstract class EdbContainedDboLoader<T> extends  PostgreContainedDboLoader<T>{

    private static final long serialVersionUID = 5225489273714011167L;

    /**
     * This override redirects only where query text is found, by name from the EDB library
     * singleton.
     */
    @Override
    protected String getQuery(String queryName, IConnector connector) {
        return EdbDbModelQueryLibrary.getInstance().getQuery(queryName);
    }

}
