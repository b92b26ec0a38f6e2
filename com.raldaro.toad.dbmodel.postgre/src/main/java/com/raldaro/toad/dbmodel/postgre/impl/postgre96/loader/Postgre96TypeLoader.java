/*
 * Loads types by delegating entirely to a 9.4 type loader created in the constructor; the only
 * extra step is copying this loader's names filter onto it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TypeLoader;

public class Postgre96TypeLoader extends PostgreContainedDboLoader<IPostgreType> {

    private static final long   serialVersionUID = -8789537969987665664L;
    Postgre94TypeLoader         wrappedLoader;

    public Postgre96TypeLoader() {
        wrappedLoader = new Postgre94TypeLoader();
    }

    @Override
    public void loadObjects(final ContainedDbCollection<IPostgreType> table) throws Exception {
        // The wrapped loader does the querying, so the names filter must reach it before its
        // loadObjects runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(table);
    }
}
