/*
 * Adds no state or behavior of its own: a MySQL 8 container is a MySql57Container that also
 * carries the IMySql8Container type, and the constructor hands its name and model straight to the
 * parent.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql8.database.IMySql8Container;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57Container;

public class MySql8Container extends MySql57Container implements IMySql8Container {

    private static final long serialVersionUID = -4757892810913853972L;

    public MySql8Container(String argname, IDbModel argdbModel) {
        super(argname, argdbModel);
    }
}
