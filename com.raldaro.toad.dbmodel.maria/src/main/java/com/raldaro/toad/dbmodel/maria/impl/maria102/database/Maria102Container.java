/*
 * Database container for the MariaDB 10.2 model; it reuses the shared MariaDB container and
 * narrows getDbModel to the 10.2 model type.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria102.IMaria102DbModel;
import com.raldaro.toad.dbmodel.maria.api.maria102.database.IMaria102Container;
import com.raldaro.toad.dbmodel.maria.impl.maria.database.MariaDbContainer;

public class Maria102Container extends MariaDbContainer implements IMaria102Container {
    private static final long serialVersionUID = 3220943552923132740L;

    public Maria102Container(String name, IDbModel dbModel) {
        super(name, dbModel);
    }

    @Override
    public IMaria102DbModel getDbModel() {
        // The cast requires the dbModel given to the constructor to be an IMaria102DbModel; any
        // other model throws ClassCastException here.
        return (IMaria102DbModel) super.getDbModel();
    }
}
