/*
 * Loads triggers through a Postgre94TriggerLoader subclass that switches to the
 * "TRIGGER_ALL_QUERY_10" query and adds a referencing clause built from the transition-table
 * columns. The outer loadObjects forwards its names filter to that delegate and starts the load.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.ReferencingClause;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TriggerLoader;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Postgre10TriggerLoader extends PostgreContainedDboLoader<IPostgreTrigger> {

    private static final long serialVersionUID = 1L;

    Postgre94TriggerLoader wrappedLoader = new Postgre94TriggerLoader(){
            
            /*   This loader also loads the tgoldtable/tgnewtable columns
            * 
            */

            private static final long serialVersionUID = -632203198492539411L;
            private final String QUERY_ID = "TRIGGER_ALL_QUERY_10";
            
            @Override
            public String getQueryId() {
                return QUERY_ID;
            }

            @Override
            protected void loadAdditionalProperties(IPostgreTrigger trigger, MetadataDataset metadata){
                String oldTable = LoaderHelper.getString(metadata, "tgoldtable");
                String newTable = LoaderHelper.getString(metadata, "tgnewtable");
                if(oldTable != null || newTable != null){
                    trigger.addExtension(new ReferencingClause(oldTable, newTable));
                }
            }
            
            
        };

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreTrigger> collection) throws CommandExecutionException {
        // The delegate runs the query, so the filter must be set on it before loading.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);

    }

}
