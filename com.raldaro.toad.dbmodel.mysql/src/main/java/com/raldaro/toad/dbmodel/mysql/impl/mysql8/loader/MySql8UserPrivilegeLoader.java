/*
 * Keeps the MySQL 5.7 user privilege loading and overrides getModel to build a
 * MySql8UserPrivilege. It passes the model first, then the privilege type, grantee and host.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57UserPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.user.MySql8UserPrivilege;

public class MySql8UserPrivilegeLoader extends MySql57UserPrivilegeLoader {

    private static final long serialVersionUID = 4673957779073369347L;

    @Override
    protected IMySqlUserPrivilege getModel(EMySqlPrivilegeType argtype, String arggrantee, String arghost, IDbModel argmodel) {
        return new MySql8UserPrivilege(argmodel, argtype, arggrantee, arghost);
    }

}
