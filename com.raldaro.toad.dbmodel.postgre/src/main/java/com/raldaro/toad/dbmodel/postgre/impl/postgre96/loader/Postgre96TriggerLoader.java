/*
 * Loads triggers by delegating to an anonymous subclass of the 9.4 trigger loader whose only
 * change is the query id it reports. loadObjects passes this loader's names filter on before the
 * wrapped loader fills the collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TriggerLoader;
import com.raldaro.toad.execution.CommandExecutionException;

public class Postgre96TriggerLoader extends PostgreContainedDboLoader<IPostgreTrigger> {
    private static final long serialVersionUID = 1L;

    Postgre94TriggerLoader     wrappedLoader     = new Postgre94TriggerLoader() {
        // This id, not the 9.4 loader's own, selects the query the wrapped loader runs.
        private final String QUERY_ID         = "TRIGGER_ALL_QUERY_95";
        private static final long serialVersionUID = 1384431829413756628L;

        @Override
        protected String getQueryId() {
            return QUERY_ID;
        }
    };

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreTrigger> collection) throws CommandExecutionException {
        // Filtering takes effect only through the wrapped loader, which does the actual loading.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
