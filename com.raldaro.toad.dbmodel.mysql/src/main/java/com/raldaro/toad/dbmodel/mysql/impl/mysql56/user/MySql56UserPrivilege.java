package com.raldaro.toad.dbmodel.mysql.impl.mysql56.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55UserPrivilege;

/**
 * MySQL 5.6 user privilege.
 *
 */
public class MySql56UserPrivilege extends MySql55UserPrivilege
{

    private static final long serialVersionUID = 7755874557813531548L;

    /**
     * Creates a user privilege.
     * 
     * @param container the container associated with this Privilege object
     * @param type the {@link EMySqlPrivilegeType}
     * @param user the user name
     * @param host the host name
     */
    public MySql56UserPrivilege(IDbModel container, EMySqlPrivilegeType type, String user, String host)
    {
        super(container, type, user, host);
    }

}
