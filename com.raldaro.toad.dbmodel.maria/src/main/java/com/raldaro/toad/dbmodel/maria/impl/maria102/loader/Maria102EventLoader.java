/*
 * Loads scheduled events for MariaDB 10.2 by handing the collection to a MySQL 5.7 event loader,
 * after copying over this loader's names filter.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57EventLoader;

public class Maria102EventLoader extends MariaContainedDboLoader<IMySqlEvent> {
    private static final long serialVersionUID = -4608929885673154025L;
    MySql57EventLoader wrappedLoader = new MySql57EventLoader();

    public Maria102EventLoader() {
    }

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlEvent> collection) throws Exception {
        // The filter is copied at call time, so it must be set on this loader before loadObjects
        // is called.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
