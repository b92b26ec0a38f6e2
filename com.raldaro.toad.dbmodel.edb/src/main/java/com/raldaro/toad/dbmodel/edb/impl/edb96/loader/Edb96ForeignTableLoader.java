/*
 * Loads foreign tables by delegating to a Postgre96ForeignTableLoader with its default query. Each
 * loadObjects call forwards this loader's names filter and then lets the wrapped loader populate
 * the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96ForeignTableLoader;

public class Edb96ForeignTableLoader
    extends EdbContainedDboLoader<IPostgreForeignTable>
{
    private static final long serialVersionUID = -8789537969987665664L;
    Postgre96ForeignTableLoader wrappedLoader = new Postgre96ForeignTableLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreForeignTable> objects2load)
        throws Exception
    {
        // The filter is set first so that the wrapped loader has it when it runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(objects2load);
    }
}
