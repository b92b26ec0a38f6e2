/*
 * Keeps one container collection and one database collection per PostgreSQL model, each built with
 * this model as its owner when the instance is created. getCollection looks up a collection by
 * object type: CONTAINER and DATABASE map to those two collections, while null or any other type
 * throws IllegalArgumentException.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreDbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreContainerCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreDatabseCollection;

/**
 * Abstract PostgreSQL model
 */
public abstract class PostgreDbModel extends DbModel implements IPostgreDbModel {
    private static final long serialVersionUID = 7637073600684998090L;
    /**
     * Final and built once per model, so getContainers and getCollection always return this same
     * instance.
     */
    private final PostgreContainerCollection containers = new PostgreContainerCollection(this);
    private final PostgreDatabseCollection databases = new PostgreDatabseCollection(this);

    /**
     * Constructor
     *
     * @param name      defining name for the model
     * @param connector Connector instance
     */
    public PostgreDbModel(String name, IConnector connector) {
        super(name, connector);
    }

    @Override
    public DbCollection<IPostgreContainer> getContainers() {
        return containers;
    }

    public DbCollection<?> getCollection(DatabaseObjectType type) {
        // Null is rejected before the switch, because switching on a null enum would throw
        // NullPointerException instead of this message.
        if (type == null) {
            throw new IllegalArgumentException("Null type");
        }
        switch (type) {
            case CONTAINER:
                return getContainers();
            case DATABASE:
                return getDatabases();
            // Every other DatabaseObjectType has no collection in this model, so it fails here.
            default:
                throw new IllegalArgumentException("No such collection for the object");
        }
    }

    /**
     * Get databases collection
     */
    public PostgreDatabseCollection getDatabases() {
        return databases;
    }
}
