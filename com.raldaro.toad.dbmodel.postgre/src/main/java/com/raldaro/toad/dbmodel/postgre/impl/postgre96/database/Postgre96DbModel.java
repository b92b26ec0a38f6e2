/*
 * Database model for PostgreSQL 9.6. It reports the shared Postgre96Platform and creates
 * Postgre96Container objects, registering each one in its containers map under the container's
 * name.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.api.postgre96.IPostgre96DbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre96Platform;

public class Postgre96DbModel extends PostgreDbModel implements IPostgre96DbModel {
    private static final long serialVersionUID = -6319565657971065802L;

    public Postgre96DbModel(IConnector connector) {
        super("PostgreSQL 9.6", connector);
    }
    
    public IPlatform getPlatform() {
        return Postgre96Platform.getInstance();
    }

    @Override
    public IContainer newContainer(String name) {
        // Passing this links the container back to this model, which is what lets
        // Postgre96Container.getDbModel's cast succeed.
        PostgreContainer result = new Postgre96Container(name, this);
        // Registers the container under its own name before returning it, so it is reachable
        // through getContainers.
        getContainers().put(result.getName(), result);

        return result;
    }    
}
