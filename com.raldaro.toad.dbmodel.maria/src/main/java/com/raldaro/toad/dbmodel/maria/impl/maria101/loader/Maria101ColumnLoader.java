/*
 * Loads columns for MariaDB 10.1 by handing the whole collection to a MySQL 5.6 column loader,
 * which does the querying and filling.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ColumnLoader;

public class Maria101ColumnLoader extends MariaContainedDboLoader<IMySqlColumn> {

    private static final long serialVersionUID = -2018815355131291636L;

    /**
     * Created once with this loader and reused on every load call.
     */
    private final MySql56ColumnLoader wrappedLoader = new MySql56ColumnLoader();

    @Override
    public void loadObjects(final ContainedDbCollection<IMySqlColumn> collection) throws Exception {
        wrappedLoader.loadObjects(collection);
    }
}
