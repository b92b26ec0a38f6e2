/*
 * Represents one MariaDB 10.1 database inside a model; beyond the shared MariaDB container it only
 * narrows what getDbModel returns.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria101.IMaria101DbModel;
import com.raldaro.toad.dbmodel.maria.api.maria101.database.IMaria101Container;
import com.raldaro.toad.dbmodel.maria.impl.maria.database.MariaDbContainer;

/**
 * The model representation of the database.
 */
public class Maria101Container extends MariaDbContainer implements IMaria101Container {

    private static final long serialVersionUID = 3220943552923132740L;

    public Maria101Container(String name, IDbModel parent) {
        super(name, parent);
    }

    /**
     * Casts the parent model held by the superclass; a container whose parent is not an
     * IMaria101DbModel throws ClassCastException here.
     */
    @Override
    public IMaria101DbModel getDbModel() {
        return (IMaria101DbModel) super.getDbModel();
    }
}
