/*
 * Loads indexes into a contained collection through a Postgre10IndexLoader delegate. It adds this
 * loader's names filter to the delegate first, and the delegate then runs the load.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10IndexLoader;

public class Edb10IndexLoader extends EdbContainedDboLoader<IPostgreIndex> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The delegate is owned by this instance and created when the instance is constructed.
     */
    Postgre10IndexLoader wrappedLoader = new Postgre10IndexLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreIndex> dbCollection) throws Exception {
        // Filter before load: the delegate needs the filter before loadObjects runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
