/*
 * Loads MariaDB 10.1 triggers by handing the work to a MySQL 5.6 trigger loader, after passing it
 * this loader's names filter.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56TriggerLoader;

public class Maria101TriggerLoader extends MariaContainedDboLoader<IMySqlTrigger> {
    
    private static final long serialVersionUID = 7460319959349864966L;
    
    private final MySql56TriggerLoader wrappedLoader = new MySql56TriggerLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlTrigger> collection) throws Exception {
        // Copying the filter before the load keeps the wrapped loader limited to the requested
        // trigger names.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
