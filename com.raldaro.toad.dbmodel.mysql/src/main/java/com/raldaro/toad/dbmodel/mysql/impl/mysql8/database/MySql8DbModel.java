package com.raldaro.toad.dbmodel.mysql.impl.mysql8.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql8.database.IMySql8DbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlDbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql8Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;

/**
 * Database model for MySQL 8 connections; it creates MySql8Container instances and reports the
 * MySQL 8 platform.
 */
public class MySql8DbModel extends MySqlDbModel implements IMySql8DbModel {

    private static final long serialVersionUID = -1138435639916134350L;

    public MySql8DbModel(IConnector connector) {
        super("MySql 8", connector);
    }

    /**
     * Create a new container and register it in this model
     *
     * @param argname name of Container to be created
     * @return the new MySql 8 container
     */
    @Override
    public IContainer newContainer(String argname) {
        MySqlContainer container = new MySql8Container(argname, this);
        // The container is keyed by its own name, so an existing container with the same name is
        // replaced in the map.
        getContainers().put(container.getName(), container);
        return container;
    }

    /**
     * Always returns the shared MySql8Platform singleton, never a per-model instance.
     */
    public IPlatform getPlatform() {
        return MySql8Platform.getInstance();
    }
}
