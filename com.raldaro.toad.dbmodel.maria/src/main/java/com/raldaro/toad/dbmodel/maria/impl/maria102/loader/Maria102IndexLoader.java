/*
 * Loads indexes for MariaDB 10.2 by delegating to a MySQL 5.7 index loader, which first receives
 * this loader's names filter.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57IndexLoader;

public class Maria102IndexLoader extends MariaContainedDboLoader<IMySqlIndex> {
    private static final long serialVersionUID = -3067493605442292567L;
    MySql57IndexLoader wrappedLoader = new MySql57IndexLoader();

    public Maria102IndexLoader() {
    }

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlIndex> collection) throws Exception {
        // The filter is copied before loading so both loaders apply the same names filter.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
