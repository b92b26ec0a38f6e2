/*
 * Database model for EDB 11, built on the PostgreSQL model with the EDB 11 constant. It reports
 * the EDB 11 platform and creates EDB 11 containers, registering each one under its name.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb11.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.Constants;
import com.raldaro.toad.dbmodel.edb.api.edb11.database.IEdb11DbModel;
import com.raldaro.toad.dbmodel.edb.platform.Edb11Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;

/**
 * Model of an EnterpriseDB 11 database; its containers are Edb11Container.
 */
public class Edb11DbModel extends PostgreDbModel implements IEdb11DbModel {
    private static final long serialVersionUID = -6106227232781541117L;

    public Edb11DbModel(IConnector connector) {
        super(Constants.EDB_11, connector);
    }

    @Override
    public IPlatform getPlatform() {
        return Edb11Platform.getInstance();
    }

    /**
     * A container with the same name replaces the earlier one in the map.
     */
    @Override
    public IContainer newContainer(String name) {
        // Passing this model as owner is what lets the container's getDbModel cast to the EDB 11
        // model succeed.
        PostgreContainer container = new Edb11Container(name, this);
        getContainers().put(container.getName(), container);
        return container;
    }
}
