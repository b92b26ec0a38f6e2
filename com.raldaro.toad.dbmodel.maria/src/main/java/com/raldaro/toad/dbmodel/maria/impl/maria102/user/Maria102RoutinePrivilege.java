/*
 * Represents a privilege on one stored routine inside a schema. It adds the routine name and
 * routine type to the schema privilege it extends and fixes the object type to ROUTINE_PRIVILEGE.
 * Because accept is overridden, a visitor that handles routine privileges gets the routine call
 * rather than the schema-privilege dispatch inherited from Maria102DbPrivilege.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaRoutinePrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria102.user.IMaria102RoutinePrivilege;

public class Maria102RoutinePrivilege extends Maria102DbPrivilege implements IMaria102RoutinePrivilege
{

    private static final long serialVersionUID = 4153223531844799967L;

    private final String routineName;
    /**
     * Kept as a plain string and used verbatim as one segment of the compare name, between the
     * schema and the routine name.
     */
    private final String routineType;

    public Maria102RoutinePrivilege(IDbModel model, EMariaPrivilegeType privilege, String userName, String host, 
            String containerName, String routineName, String routineType)
    {
        super(model, DatabaseObjectType.ROUTINE_PRIVILEGE, privilege, userName, host, containerName);
        this.routineName = routineName;
        this.routineType = routineType;

    }

    public String getRoutineName()
    {
        return routineName;
    }

    public String getRoutineType()
    {
        return routineType;
    }

    @Override
    public void accept(ICObjectVisitor visitor)
    {
        if (visitor instanceof ICMariaRoutinePrivilegeVisitor)
        {
            ((ICMariaRoutinePrivilegeVisitor) visitor).visit(this);
        }
        else
        {
            visitor.visit(this);
        }
    }

}
