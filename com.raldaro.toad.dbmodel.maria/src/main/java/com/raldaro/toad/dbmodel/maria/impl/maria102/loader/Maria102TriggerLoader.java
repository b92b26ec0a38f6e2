/*
 * Loads triggers for MariaDB 10.2 by forwarding the collection to a MySQL 5.7 trigger loader that
 * each instance creates.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57TriggerLoader;

public class Maria102TriggerLoader extends MariaContainedDboLoader<IMySqlTrigger> {
    private static final long serialVersionUID = -4258348661320683433L;
    private final MySql57TriggerLoader wrappedLoader = new MySql57TriggerLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlTrigger> collection) throws Exception {
        // This loader's names filter is passed on before loading, so both loaders apply the same
        // name restriction.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
