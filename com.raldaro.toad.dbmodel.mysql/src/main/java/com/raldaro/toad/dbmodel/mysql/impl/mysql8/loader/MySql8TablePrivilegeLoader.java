/*
 * Keeps the MySQL 5.7 table privilege loading and overrides getModel to create a
 * MySql8TablePrivilege. Type, catalog, table, grantee and host keep their order, and the model
 * moves to the front.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57TablePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.user.MySql8TablePrivilege;

public class MySql8TablePrivilegeLoader extends MySql57TablePrivilegeLoader {

    private static final long serialVersionUID = -1042564597095232719L;

    @Override
    protected IMySqlTablePrivilege getModel(EMySqlPrivilegeType argtype, String argcatalog, String argtable,
            String arggrantee, String arghost, IDbModel argmodel) {
        return new MySql8TablePrivilege(argmodel, argtype, argcatalog, argtable, arggrantee, arghost);
    }
}
