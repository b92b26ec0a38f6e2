/*
 * Container for the 9.6 model: it builds on EdbContainer, gives its tables collection an
 * EdbTableInitializer, and narrows getDbModel to IEdb96DbModel. Edb96DbModel.newContainer creates
 * these containers with itself as the model.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.IEdb96Container;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.IEdb96DbModel;
import com.raldaro.toad.dbmodel.edb.impl.edb.EdbContainer;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.initializers.EdbTableInitializer;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;

public class Edb96Container
    extends EdbContainer
    implements IEdb96Container
{
    private static final long serialVersionUID = 3220943552923132740L;

    public Edb96Container (String name, IDbModel dbModel)
    {
        super(name, dbModel);

        // The initializer array is set after the super call, once the tables collection is
        // available, and holds exactly one EdbTableInitializer.
        AbstractContainerInitializer[] initializers = new AbstractContainerInitializer[] { new EdbTableInitializer() };
        getTables().setContainerInitializers(initializers);
    }

    @Override
    public IEdb96DbModel getDbModel()
    {
        // The cast succeeds only when the model given to the constructor is an IEdb96DbModel, as
        // it is for containers made by Edb96DbModel.newContainer; any other model throws
        // ClassCastException here.
        return (IEdb96DbModel)super.getDbModel();
    }
}
