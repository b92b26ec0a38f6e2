package com.raldaro.toad.dbmodel.mysql.impl.mysql56.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.user.IMySql56RoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55RoutinePrivilege;

/**
 * {@link IMySql56RoutinePrivilege} implementation.
 * <p>
 * Concrete Implementation of the {@link IMySql56RoutinePrivilege} interface.
 *
 */
public class MySql56RoutinePrivilege extends MySql55RoutinePrivilege implements IMySql56RoutinePrivilege
{

    /**
     * Fixed serialization id; changing it breaks deserialization of stored instances.
     */
    private static final long serialVersionUID = -5133944530979320855L;

    /**
     * See {@link IMySql56RoutinePrivilege}.
     * 
     * @param container the container associated with this Privilege object
     * @param type the {@link EMySqlPrivilegeType}
     * @param user the user name
     * @param host the host name
     * @param database the scoped database name
     * @param routine the scoped routine name
     * @param routineType the scoped routine type
     */
    public MySql56RoutinePrivilege(IDbModel container, EMySqlPrivilegeType type, String user, String host, String database,
        String routine, String routineType)
    {
        // Pure pass-through; routine and routineType keep the superclass order, and swapping them
        // would compile silently since both are strings.
        super(container, type, user, host, database, routine, routineType);
    }

}
