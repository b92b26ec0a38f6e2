/*
 * Loads materialized views for a collection by handing the work to a
 * Postgre94MaterializedViewLoader kept in a field, after passing it this loader's names filter, so
 * the 9.4 query and mapping are reused unchanged.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94MaterializedViewLoader;
import com.raldaro.toad.execution.CommandExecutionException;

public class Postgre10MaterializedViewLoader extends PostgreContainedDboLoader<IPostgreMaterializedView> {

    private static final long serialVersionUID = -2063362094082030426L;

    Postgre94MaterializedViewLoader wrappedLoader = new Postgre94MaterializedViewLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreMaterializedView> collection)
            throws CommandExecutionException {
        // Forwarding the filter on each call keeps the delegate limited to the names this loader
        // was asked for.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }

}
