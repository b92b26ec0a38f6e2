/*
 * Loads functions through an anonymous Postgre10FunctionLoader subclass that overrides two hooks.
 * Its query id becomes "EDB_FUNCTION_10", and the query text is looked up by id in
 * EdbDbModelQueryLibrary. The outer loadObjects adds this loader's names filter to that subclass
 * and then lets it fill the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql.EdbDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10FunctionLoader;

public class Edb10FunctionLoader extends EdbContainedDboLoader<IPostgreFunction> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The anonymous subclass keeps the Postgre 10 loading logic and changes only how the query is
     * chosen.
     */
    Postgre10FunctionLoader wrappedLoader = new Postgre10FunctionLoader() {

        private static final long serialVersionUID = 6584478219031792404L;

        // getQuery below looks up ids in EdbDbModelQueryLibrary, so this id names an entry in that
        // library.
        protected String getQueryId() {
            return "EDB_FUNCTION_10";
        }

        // The connector argument is not used, and the text depends only on queryId.
        protected String getQuery(String queryId, IConnector connector) {
            return EdbDbModelQueryLibrary.getInstance().getQuery(queryId);
        }

    };

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreFunction> dbCollection) throws Exception {
        // The filter is added before the load so the delegate's query already sees it.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
