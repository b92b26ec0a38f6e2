/*
 * Keeps the MySQL 5.7 database privilege loading and changes only getModel. That method builds a
 * MySql8DbPrivilege with the model first, followed by type, catalog, host and grantee in the order
 * received.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57DbPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.user.MySql8DbPrivilege;

public class MySql8DbPrivilegeLoader extends MySql57DbPrivilegeLoader {

    private static final long serialVersionUID = -4867588251416279405L;

    @Override
    protected IMySqlDbPrivilege getModel(EMySqlPrivilegeType argtype, String argcatalog, String arghost, String arggrantee, IDbModel argmodel) {
        return new MySql8DbPrivilege(argmodel, argtype, argcatalog, arghost, arggrantee);
    }

}
