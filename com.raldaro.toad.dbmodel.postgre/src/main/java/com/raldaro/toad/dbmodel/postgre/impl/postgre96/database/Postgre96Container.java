/*
 * Container for the 9.6 model. After the base setup, it gives its tables collection a
 * PostgreTableInitializer, and it narrows getDbModel to the 9.6 model interface.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre96.IPostgre96DbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre96.database.IPostgre96Container;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer.PostgreTableInitializer;

public class Postgre96Container extends PostgreContainer implements IPostgre96Container {
    private static final long serialVersionUID = 3220943552923132740L;

    public Postgre96Container(String name, IDbModel dbModel) {
        super(name, dbModel);

        // This runs after super, so getTables() returns the collection prepared by the base
        // constructor. The initializer array has this single entry.
        getTables().setContainerInitializers(new AbstractContainerInitializer[]{new PostgreTableInitializer()});
    }

    @Override
    public IPostgre96DbModel getDbModel() {
        // The cast succeeds only when the container was built with an IPostgre96DbModel, as
        // Postgre96DbModel.newContainer does; any other model type throws ClassCastException here.
        return(IPostgre96DbModel)super.getDbModel();
    }
}
