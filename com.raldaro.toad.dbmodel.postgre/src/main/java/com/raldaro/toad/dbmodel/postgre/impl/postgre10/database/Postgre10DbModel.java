/*
 * Ties the PostgreSQL 10 platform to a database model whose newContainer creates version 10
 * containers owned by this model and registers each under its name.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.IPostgre10DbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre10Platform;

/**
 * Model of a PostgreSQL 10 database; its containers are Postgre10Container.
 */
public class Postgre10DbModel extends PostgreDbModel implements IPostgre10DbModel {
    private static final long serialVersionUID = 3313384727227745021L;

    public Postgre10DbModel(IConnector connector) {
        super("PostgreSQL 10", connector);
    }

    /**
     * Returns whatever Postgre10Platform.getInstance() yields on each call; the model stores no
     * platform of its own.
     */
    @Override
    public IPlatform getPlatform() {
        return Postgre10Platform.getInstance();
    }

    /**
     * A container with the same name replaces the earlier one in the map.
     */
    @Override
    public IContainer newContainer(String name) {
        // The container is put in the map before it is returned, so callers find it in
        // getContainers() at once; the key is the container's own getName().
        PostgreContainer container = new Postgre10Container(name, this);
        getContainers().put(container.getName(), container);
        return container;
    }
}
