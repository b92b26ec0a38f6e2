/*
 * Represents a privilege on a stored routine for 5.7, inheriting everything from
 * MySql56RoutinePrivilege and adding only the IMySql57RoutinePrivilege type.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57RoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56RoutinePrivilege;

public class MySql57RoutinePrivilege extends MySql56RoutinePrivilege implements IMySql57RoutinePrivilege {
    /**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 5856725150398672794L;

    /**
     * routineType is a plain String rather than an enum, and it goes to the parent unchanged
     * together with the other six arguments.
     */
    public MySql57RoutinePrivilege(IDbModel model, EMySqlPrivilegeType type, String schemaName, String routineName, String routineType, String userName,
                                   String hostName) {
        super(model, type, schemaName, routineName, routineType, userName, hostName);
    }
}
