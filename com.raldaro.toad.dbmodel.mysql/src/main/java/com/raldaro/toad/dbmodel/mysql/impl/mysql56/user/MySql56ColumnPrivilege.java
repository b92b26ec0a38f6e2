package com.raldaro.toad.dbmodel.mysql.impl.mysql56.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.user.IMySql56ColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55ColumnPrivilege;

/**
 * {@link IMySql56ColumnPrivilege} implementation.
 * <p>
 * Concrete Implementation of the {@link IMySql56ColumnPrivilege} interface.
 *
 */
public class MySql56ColumnPrivilege extends MySql55ColumnPrivilege implements IMySql56ColumnPrivilege
{

    /**
     * Fixed serialization id; changing it makes previously serialized instances of this class fail
     * to deserialize.
     */
    private static final long serialVersionUID = -5509534484094793303L;

    /**
     * See {@link IMySql56ColumnPrivilege}.
     * 
     * @param container the container associated with this Privilege object
     * @param type the {@link EMySqlPrivilegeType}
     * @param user the user name
     * @param host the host name
     * @param database the scoped database name
     * @param table the scoped table name
     * @param column the scoped column name
     */
    public MySql56ColumnPrivilege(IDbModel container, EMySqlPrivilegeType type, String user, String host, String database,
        String table, String column)
    {
        // Adds no state or behaviour of its own; the 5.6 type exists so the model exposes
        // IMySql56ColumnPrivilege, and all arguments pass through to the 5.5 constructor unchanged
        // and in the same order.
        super(container, type, user, host, database, table, column);
    }

}
