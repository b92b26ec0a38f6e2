/*
 * Changes only the object the MySQL 5.7 column privilege loader creates: getModel returns a
 * MySql8ColumnPrivilege. It takes the same arguments, but the model moves from last to first in
 * the constructor call.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ColumnPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.user.MySql8ColumnPrivilege;

public class MySql8ColumnPrivilegeLoader extends MySql57ColumnPrivilegeLoader {

    private static final long serialVersionUID = 7988486234814761713L;

    @Override
    protected IMySqlColumnPrivilege getModel(EMySqlPrivilegeType argtype, String argcatalog, String argtable, String argcolumn,
            String arggrantee, String arghost, IDbModel argmodel) {
        return new MySql8ColumnPrivilege(argmodel, argtype, argcatalog, argtable, argcolumn, arggrantee, arghost);
    }

}
