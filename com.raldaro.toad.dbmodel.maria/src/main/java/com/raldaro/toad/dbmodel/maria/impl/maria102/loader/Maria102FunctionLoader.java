/*
 * Loads stored functions for MariaDB 10.2 through a MySQL 5.7 function loader, forwarding this
 * loader's names filter before each load.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57FunctionLoader;

public class Maria102FunctionLoader extends MariaContainedDboLoader<IMySqlRoutine> {
    private static final long serialVersionUID = 472204560670811045L;
    MySql57FunctionLoader wrappedLoader = new MySql57FunctionLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlRoutine> collection) throws Exception {
        // This must come before loadObjects so the wrapped loader works with the same names
        // filter.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
