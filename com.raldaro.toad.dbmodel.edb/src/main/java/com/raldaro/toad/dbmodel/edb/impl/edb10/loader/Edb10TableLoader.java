/*
 * Loads tables into a contained collection through a Postgre10TableLoader delegate. Before each
 * load it hands this loader's names filter to the delegate, which then queries and fills the
 * collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10TableLoader;

public class Edb10TableLoader extends EdbContainedDboLoader<IPostgreTable> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The delegate is created per instance and used for every load call.
     */
    Postgre10TableLoader wrappedLoader = new Postgre10TableLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreTable> dbCollection) throws Exception {
        // Adding the filter before loadObjects means the delegate holds it when it runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
