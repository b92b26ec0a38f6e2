/*
 * Loads functions by delegating to a Postgre96FunctionLoader whose query id and query source are
 * overridden, so the SQL comes from EdbDbModelQueryLibrary under "EDB_FUNCTION_96". Each
 * loadObjects call first copies this loader's names filter onto the wrapped loader and then lets
 * it fill the given collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql.EdbDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96FunctionLoader;

public class Edb96FunctionLoader
    extends EdbContainedDboLoader<IPostgreFunction>
{
    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * An anonymous subclass is created once per instance; it changes only where the query comes
     * from, and all row handling stays with Postgre96FunctionLoader.
     */
    Postgre96FunctionLoader wrappedLoader = new Postgre96FunctionLoader()
    {
        private static final long serialVersionUID = 6584478219031792404L;

        protected String getQueryId()
        {
            return "EDB_FUNCTION_96";
        }

        // The query text is looked up by id in the shared library instance; the connector argument
        // is not used, so every connection gets the same SQL.
        protected String getQuery(String id, IConnector connector)
        {
            EdbDbModelQueryLibrary lib = EdbDbModelQueryLibrary.getInstance();
            return lib.getQuery(id);
        }
    };

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreFunction> objects2load)
        throws Exception
    {
        // The filter is handed over before loading so that it is in place when the wrapped loader
        // runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(objects2load);
    }
}
