/*
 * Loads materialized views into a contained collection through a Postgre10MaterializedViewLoader
 * delegate. Before each load it hands this loader's names filter to the delegate, which then
 * queries and fills the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10MaterializedViewLoader;

public class Edb10MaterializedViewLoader extends EdbContainedDboLoader<IPostgreMaterializedView> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * Each instance creates and keeps its own delegate, and all loading happens in it.
     */
    Postgre10MaterializedViewLoader wrappedLoader = new Postgre10MaterializedViewLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreMaterializedView> dbCollection) throws Exception {
        // Adding the filter first ensures the delegate holds it when its load starts.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
