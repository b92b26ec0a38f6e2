/*
 * Container loader for MariaDB 10.2 that inherits all loading from the MariaDB container loader
 * and only makes each loaded container a Maria102Container.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainerLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.database.Maria102Container;

public class Maria102ContainerLoader extends MariaContainerLoader {
    private static final long serialVersionUID = -7170717473112233880L;

    @Override
    protected Maria102Container getModel(String name, IDbModel dbModel) {
        return new Maria102Container(name, dbModel);
    }
}
