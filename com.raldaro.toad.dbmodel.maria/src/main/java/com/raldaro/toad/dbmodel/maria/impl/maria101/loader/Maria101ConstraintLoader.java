/*
 * Loads table constraints for MariaDB 10.1 by handing the whole collection to a MySQL 5.5
 * constraint loader, which does the querying and filling.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55ConstraintLoader;

public class Maria101ConstraintLoader extends MariaContainedDboLoader<IMySqlConstraint> {

    private static final long serialVersionUID = 914756896589131284L;

    /**
     * Created once with this loader and reused on every load call.
     */
    private final MySql55ConstraintLoader wrappedLoader = new MySql55ConstraintLoader();

    @Override
    public void loadObjects(final ContainedDbCollection<IMySqlConstraint> collection) throws Exception {
        wrappedLoader.loadObjects(collection);
    }
}
