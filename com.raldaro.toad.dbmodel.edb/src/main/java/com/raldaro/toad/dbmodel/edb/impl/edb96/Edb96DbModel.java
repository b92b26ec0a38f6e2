/*
 * Database model for 9.6: a PostgreDbModel that reports Edb96Platform as its platform and creates
 * Edb96Container instances for its containers. The constructor passes a fixed display name and the
 * connector to the superclass.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.IEdb96DbModel;
import com.raldaro.toad.dbmodel.edb.platform.Edb96Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;

public class Edb96DbModel
    extends PostgreDbModel
    implements IEdb96DbModel
{
    private static final long serialVersionUID = -6319565657971065802L;

    public Edb96DbModel(IConnector connector)
    {
        super("EnterpriseDB 9.6", connector);
    }

    public IPlatform getPlatform()
    {
        return Edb96Platform.getInstance();
    }

    /**
     * The new container is given this model, so its getDbModel cast holds. It is then stored in
     * getContainers under its own name before being returned, so callers receive the registered
     * instance.
     */
    public IContainer newContainer(String aContainerName)
    {
        PostgreContainer newContainer = new Edb96Container(aContainerName, this);
        getContainers().put(newContainer.getName(), newContainer);
        return newContainer;
    }
}
