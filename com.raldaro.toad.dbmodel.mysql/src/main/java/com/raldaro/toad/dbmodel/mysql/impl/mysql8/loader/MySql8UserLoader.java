/*
 * Inherits user loading from the MySQL 5.7 loader and overrides getModel, so each user it creates
 * is a MySql8User built from the given name, host and model.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlUser;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57UserLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.user.MySql8User;

public class MySql8UserLoader extends MySql57UserLoader {

    private static final long serialVersionUID = -6164845487754011873L;

    @Override
    protected AbstractMySqlUser getModel(String argname, String arghost, IDbModel argmodel) {
        return new MySql8User(argname, arghost, argmodel);
    }
}
