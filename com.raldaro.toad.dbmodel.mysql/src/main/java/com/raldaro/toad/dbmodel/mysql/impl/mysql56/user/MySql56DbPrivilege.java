package com.raldaro.toad.dbmodel.mysql.impl.mysql56.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.user.IMySql56DbPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55DbPrivilege;

/**
 * {@link IMySql56DbPrivilege} implementation.
 * <p>
 * Concrete Implementation of the {@link IMySql56DbPrivilege} interface.
 *
 */
public class MySql56DbPrivilege extends MySql55DbPrivilege implements IMySql56DbPrivilege
{

    /**
     * Fixed serialization id; changing it breaks deserialization of stored instances.
     */
    private static final long serialVersionUID = -5288227183852566658L;

    /**
     * See {@link IMySql56DbPrivilege}.
     * 
     * @param container the container associated with this Privilege object
     * @param type the {@link EMySqlPrivilegeType}
     * @param user the user name
     * @param host the host name
     * @param database the scoped database name
     */
    public MySql56DbPrivilege(IDbModel container, EMySqlPrivilegeType type, String user, String host, String database)
    {
        // Pure pass-through to the 5.5 constructor; this class only adds the IMySql56DbPrivilege
        // type, so argument order must keep matching the superclass.
        super(container, type, user, host, database);
    }

}
