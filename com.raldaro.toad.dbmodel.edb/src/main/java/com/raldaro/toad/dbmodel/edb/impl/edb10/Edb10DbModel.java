/*
 * Database model for EnterpriseDB 10 that reuses the PostgreSQL model. It reports the
 * Edb10Platform singleton as its platform and creates Edb10Container instances for new containers.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.edb10.database.IEdb10DbModel;
import com.raldaro.toad.dbmodel.edb.platform.Edb10Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;

/**
 * Implementation of EnterpriseDB10 database model
 * 
 */
public class Edb10DbModel extends PostgreDbModel implements IEdb10DbModel {
    private static final long serialVersionUID = -6319565657971065802L;

    public Edb10DbModel(IConnector connector) {
        // The fixed string is the model name handed to PostgreDbModel together with the connector.
        super("EnterpriseDB 10", connector);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IPlatform getPlatform() {
        return Edb10Platform.getInstance();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IContainer newContainer(String name) {
        // The new container is registered in getContainers under its own name before it is
        // returned, so callers get a container already attached to this model.
        PostgreContainer newCont = new Edb10Container(name, this);
        getContainers().put(newCont.getName(), newCont);
        return newCont;
    }
}
