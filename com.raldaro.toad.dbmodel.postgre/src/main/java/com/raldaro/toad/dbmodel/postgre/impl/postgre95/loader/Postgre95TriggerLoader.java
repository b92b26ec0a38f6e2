/*
 * Loads triggers by reusing the Postgre94TriggerLoader logic with one change. An anonymous
 * subclass returns a different query identifier, so the inherited loading code can run a distinct
 * query. loadObjects copies this loader's names filter to it and then delegates.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TriggerLoader;
import com.raldaro.toad.execution.CommandExecutionException;

public class Postgre95TriggerLoader extends PostgreContainedDboLoader<IPostgreTrigger> {
    private static final long serialVersionUID = 1L;
    /**
     * The getQueryId override is the only difference from the wrapped class; everything else in
     * loading comes from the inherited code.
     */
    Postgre94TriggerLoader wrappedLoader = new Postgre94TriggerLoader() {
        private final String QUERY_ID = "TRIGGER_ALL_QUERY_95";

        private static final long serialVersionUID = 1384431829413056628L;
        
        @Override
        protected String getQueryId() {
            return QUERY_ID;
        }
    };
    
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreTrigger> result) throws CommandExecutionException {
        // The filter must be handed over before loading, or the wrapped loader would ignore this
        // wrapper's names restriction.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(result);
    }
}
