/*
 * Ties the PostgreSQL 11 platform to a database model whose newContainer creates
 * Postgre11Container instances owned by this model and registers each under its name.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre11.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.api.postgre11.IPostgre11DbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre11Platform;

/**
 * Model of a PostgreSQL 11 database; its containers are Postgre11Container.
 */
public class Postgre11DbModel extends PostgreDbModel implements IPostgre11DbModel {
    private static final long serialVersionUID = -1467432981744384106L;

    public Postgre11DbModel(IConnector connector) {
        super("PostgreSQL 11", connector);
    }

    @Override
    public IPlatform getPlatform() {
        // Returns whatever Postgre11Platform.getInstance() yields on each call; the model stores
        // no platform of its own.
        return Postgre11Platform.getInstance();
    }

    /**
     * A container with the same name replaces the earlier one in the map.
     */
    @Override
    public IContainer newContainer(String name) {
        // The container is put in the map before it is returned, so callers find it in
        // getContainers() at once; the key is the container's own getName().
        PostgreContainer container = new Postgre11Container(name, this);
        getContainers().put(container.getName(), container);
        return container;
    }
}
