/*
 * Inherits all container loading from the MySQL 5.7 loader and overrides getModel, so each
 * container it creates is a MySql8Container bound to the given model.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ContainerLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.database.MySql8Container;

public class MySql8ContainerLoader extends MySql57ContainerLoader {

    private static final long serialVersionUID = 1635423113172595254L;

    @Override
    protected MySql8Container getModel(String argname, IDbModel argdbModel) {
        return new MySql8Container(argname, argdbModel);
    }
}
