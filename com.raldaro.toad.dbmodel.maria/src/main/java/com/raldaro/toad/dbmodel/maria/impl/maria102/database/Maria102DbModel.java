/*
 * Top-level MariaDB 10.2 model bound to a connector. It passes "MariaDB 10.2" to the base MariaDB
 * model, creates 10.2 containers that it registers by name, and reports the 10.2 platform
 * instance.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.maria.api.maria102.IMaria102DbModel;
import com.raldaro.toad.dbmodel.maria.impl.maria.database.MariaDbContainer;
import com.raldaro.toad.dbmodel.maria.impl.maria.database.MariaDbModel;
import com.raldaro.toad.dbmodel.maria.platform.Maria102Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;

public class Maria102DbModel extends MariaDbModel implements IMaria102DbModel {
    private static final long serialVersionUID = -4715834128442873691L;

    public Maria102DbModel(IConnector connector) {
        super("MariaDB 10.2", connector);
    }
    
    @Override
    public IContainer newContainer(String alias) {
        // The new container is registered under its own name before it is returned, so later
        // lookups by that name find it.
        MariaDbContainer newContainer = new Maria102Container(alias, this);
        getContainers().put(newContainer.getName(), newContainer);
        return newContainer;
    }
    
    public IPlatform getPlatform() {
        // Returns the platform's shared instance rather than creating one per model.
        return Maria102Platform.getInstance();
    }
}
