/*
 * Loads foreign tables into a contained collection through a Postgre10ForeignTableLoader delegate.
 * Before the delegate loads, this loader's names filter is added to it, and the delegate then
 * fills the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ForeignTableLoader;

public class Edb10ForeignTableLoader extends EdbContainedDboLoader<IPostgreForeignTable> {

    private static final long serialVersionUID = -8789537969987665664L;

    /**
     * The delegate is built when this loader is constructed and is used for every call.
     */
    Postgre10ForeignTableLoader wrappedLoader = new Postgre10ForeignTableLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreForeignTable> dbCollection) throws Exception {
        // The names filter is copied to the delegate first, so it is in place when the delegate
        // loads.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
