package com.raldaro.toad.dbmodel.mysql.impl.mysql56.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.user.IMySql56TablePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55TablePrivilege;

/**
 * {@link IMySql56TablePrivilege} implementation.
 * <p>
 * Concrete Implementation of the {@link IMySql56TablePrivilege} interface.
 *
 */
public class MySql56TablePrivilege extends MySql55TablePrivilege implements IMySql56TablePrivilege
{

    /**
     * Fixed serialization id; changing it breaks deserialization of stored instances.
     */
    private static final long serialVersionUID = 1989890289342140910L;

    /**
     * See {@link IMySql56TablePrivilege}.
     * 
     * @param container the container associated with this Privilege object
     * @param type the {@link EMySqlPrivilegeType}
     * @param user the user name
     * @param host the host name
     * @param database the scoped database name
     * @param table the scoped table name
     */
    public MySql56TablePrivilege(IDbModel container, EMySqlPrivilegeType type, String user, String host, String database,
        String table)
    {
        // Pure pass-through to the 5.5 constructor; this class only adds the
        // IMySql56TablePrivilege type.
        super(container, type, user, host, database, table);
    }

}
