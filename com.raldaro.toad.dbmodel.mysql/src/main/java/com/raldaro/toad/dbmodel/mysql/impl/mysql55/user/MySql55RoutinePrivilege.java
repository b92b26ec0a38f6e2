/*
 * Models a MySQL 5.5 privilege on a stored routine within a database, adding a routine name and
 * type to the container-level data of MySql55DbPrivilege. It tags itself as ROUTINE_PRIVILEGE.
 * accept prefers a routine-privilege visitor over the generic visit.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlRoutinePrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55RoutinePrivilege;

public class MySql55RoutinePrivilege extends MySql55DbPrivilege implements IMySql55RoutinePrivilege {

    private static final long serialVersionUID = 4153223531844799967L;

    private final String routineName;
    /**
     * Kept as a plain string exactly as the caller supplies it; nothing here limits it to
     * particular routine kinds.
     */
    private final String routineType;

    public MySql55RoutinePrivilege(IDbModel model, EMySqlPrivilegeType privilegeType, String host, String userName,
            String containerName, String routineName, String routineType) {
        super(model, DatabaseObjectType.ROUTINE_PRIVILEGE, privilegeType, host, userName, containerName);
        this.routineName = routineName;
        this.routineType = routineType;
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        // A visitor that implements only the database-privilege interface gets the generic visit
        // here, not its database overload.
        if (visitor instanceof ICMySqlRoutinePrivilegeVisitor) {
            ((ICMySqlRoutinePrivilegeVisitor) visitor).visit(this);
        } else {
            visitor.visit(this);
        }
    }

    @Override
    public String getRoutineName() {
        return routineName;
    }

    @Override
    public String getRoutineType() {
        return routineType;
    }

}
