/*
 * Keeps the MySQL 5.7 routine privilege loading and overrides getModel to create a
 * MySql8RoutinePrivilege. The arguments keep their order, except the model, which moves from last
 * to first in the constructor call.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57RoutinePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.user.MySql8RoutinePrivilege;

public class MySql8RoutinePrivilegeLoader extends MySql57RoutinePrivilegeLoader {

    private static final long serialVersionUID = -530982253701879051L;

    @Override
    protected IMySqlRoutinePrivilege getModel(EMySqlPrivilegeType argtype, String argcatalog, String argname, String argroutineType,
            String arggrantee, String arghost, IDbModel argmodel) {

        return new MySql8RoutinePrivilege(argmodel, argtype, argcatalog, argname, argroutineType, arggrantee, arghost);
    }

}
