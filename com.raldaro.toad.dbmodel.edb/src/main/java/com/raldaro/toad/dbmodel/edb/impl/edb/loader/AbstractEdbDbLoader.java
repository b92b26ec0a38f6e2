/*
 * Base loader for top-level objects that reads its SQL from the EDB query library, while the
 * inherited DboLoader runs the loading.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql.EdbDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;

public abstract class AbstractEdbDbLoader<T extends IObject > extends DboLoader<T, DbCollection<T>> {
    private static final long serialVersionUID = 5348974734918056118L;



    /**
     * The text is found by name alone from the library singleton, so every connector gets the same
     * query.
     */
    protected String getQuery(String queryName, IConnector connector) {
        return EdbDbModelQueryLibrary.getInstance().getQuery(queryName);
    }
   
}
