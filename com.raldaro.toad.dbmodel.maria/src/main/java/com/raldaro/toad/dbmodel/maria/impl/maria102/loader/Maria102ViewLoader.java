/*
 * Loads views for MariaDB 10.2 by delegating to a MySQL 5.7 view loader that each instance
 * creates.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ViewLoader;

public class Maria102ViewLoader extends MariaContainedDboLoader<IMySqlView> {
    private static final long serialVersionUID = -1398078932619043030L;
    MySql57ViewLoader wrappedLoader = new MySql57ViewLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlView> collection) throws Exception {
        // The names filter is copied to the wrapped loader before each load, so both loaders use
        // the same restriction.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
