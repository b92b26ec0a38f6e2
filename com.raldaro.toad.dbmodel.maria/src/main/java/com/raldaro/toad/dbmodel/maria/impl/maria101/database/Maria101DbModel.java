/*
 * Top-level model for a MariaDB 10.1 connection: it names itself "MariaDB 10.1", creates
 * Maria101Container children and reports the 10.1 platform.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.maria.api.maria101.IMaria101DbModel;
import com.raldaro.toad.dbmodel.maria.impl.maria.database.MariaDbContainer;
import com.raldaro.toad.dbmodel.maria.impl.maria.database.MariaDbModel;
import com.raldaro.toad.dbmodel.maria.platform.Maria101Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;

public class Maria101DbModel extends MariaDbModel implements IMaria101DbModel {

    private static final long serialVersionUID = -4715834128442873691L;

    public Maria101DbModel(final IConnector connector) {
        super("MariaDB 10.1", connector);
    }

    /**
     * Builds the container with this model as parent and adds it to the model's containers under
     * its own name, so the returned object is already registered.
     */
    @Override
    public IContainer newContainer(final String name) {
        MariaDbContainer container = new Maria101Container(name, this);
        this.getContainers().put(container.getName(), container);
        return container;
    }

    /**
     * Returns whatever Maria101Platform.getInstance() gives, not an object made per model.
     */
    public IPlatform getPlatform() {
        return Maria101Platform.getInstance();
    }
}
