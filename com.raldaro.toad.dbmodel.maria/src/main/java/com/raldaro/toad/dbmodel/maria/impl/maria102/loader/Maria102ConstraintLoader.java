/*
 * Loads table constraints for MariaDB 10.2 by forwarding the collection to a MySQL 5.5 constraint
 * loader that each instance creates.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55ConstraintLoader;

public class Maria102ConstraintLoader extends MariaContainedDboLoader<IMySqlConstraint> {
    private static final long serialVersionUID = 3662991509224458421L;

    private final MySql55ConstraintLoader wrappedLoader = new MySql55ConstraintLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlConstraint> collection) throws Exception {
        // This loader's names filter is not passed on to the wrapped loader.
        wrappedLoader.loadObjects(collection);
    }
}
