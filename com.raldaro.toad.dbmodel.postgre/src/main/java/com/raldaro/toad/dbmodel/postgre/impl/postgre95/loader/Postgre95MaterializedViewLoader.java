/*
 * Loads materialized views by delegating to a Postgre94MaterializedViewLoader built in the
 * constructor. Each loadObjects call first hands this loader's names filter to the wrapped loader,
 * then lets it fill the caller's collection directly.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94MaterializedViewLoader;
import com.raldaro.toad.execution.CommandExecutionException;

public class Postgre95MaterializedViewLoader extends PostgreContainedDboLoader<IPostgreMaterializedView> {
    private static final long serialVersionUID = -2063362094082030426L;
    /**
     * The same wrapped instance is reused for every loadObjects call on this object.
     */
    Postgre94MaterializedViewLoader wrappedLoader;
    
    public Postgre95MaterializedViewLoader() {
        wrappedLoader = new Postgre94MaterializedViewLoader();
    }

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreMaterializedView> result) throws CommandExecutionException {
        // The filter has to be passed before loading so the wrapped query applies the names
        // restriction set on this wrapper.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(result);
    }
}
