/*
 * Schema container for EDB 11 that inherits every EDB 10 collection unchanged and only narrows the
 * model type returned by getDbModel.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb11.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.edb.api.edb11.database.IEdb11Container;
import com.raldaro.toad.dbmodel.edb.api.edb11.database.IEdb11DbModel;
import com.raldaro.toad.dbmodel.edb.impl.edb10.Edb10Container;

/**
 * Container of EnterpriseDB 11; it keeps the EDB 10 collections and narrows the model type.
 */
public class Edb11Container extends Edb10Container implements IEdb11Container {
    private static final long serialVersionUID = 2719347051466823707L;

    public Edb11Container(String name, IDbModel dbModel) {
        super(name, dbModel);
    }

    @Override
    public IEdb11DbModel getDbModel() {
        // The cast succeeds only if the constructor received an EDB 11 model; otherwise this call
        // throws ClassCastException.
        return (IEdb11DbModel) super.getDbModel();
    }
}
