/*
 * Loads triggers into a contained collection through a Postgre10TriggerLoader delegate. Before
 * each load it adds this loader's names filter to the delegate, and the delegate then runs the
 * load.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10TriggerLoader;

public class Edb10TriggerLoader extends EdbContainedDboLoader<IPostgreTrigger> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * Each instance owns its own delegate, created when the instance is constructed.
     */
    Postgre10TriggerLoader wrappedLoader = new Postgre10TriggerLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreTrigger> dbCollection) throws Exception {
        // The filter is handed over before the load so the delegate's query already sees it.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
