/*
 * Loads stored procedures for MariaDB 10.2 through a MySQL 5.7 procedure loader. This loader's
 * names filter is passed on before the wrapped loader reads the collection.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ProcedureLoader;

public class Maria102ProcedureLoader extends MariaContainedDboLoader<IMySqlRoutine> {
    private static final long serialVersionUID = -3208443327845114049L;
    MySql57ProcedureLoader wrappedLoader = new MySql57ProcedureLoader();

    public Maria102ProcedureLoader() {
    }

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlRoutine> collection) throws Exception {
        // Order matters here: the filter must reach the wrapped loader before loadObjects runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
