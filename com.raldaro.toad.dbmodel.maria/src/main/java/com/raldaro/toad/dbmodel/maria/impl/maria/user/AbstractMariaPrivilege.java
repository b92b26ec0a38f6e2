/*
 * Base for MariaDB privilege objects. The object's name is the privilege type's toString, and the
 * grantee is stored as user name and host strings that are fixed at construction. The owning
 * IMariaUser is not set by the constructor: it starts null and has to be attached later through
 * setUser.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.AbstractDbObject;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;

public abstract class AbstractMariaPrivilege extends AbstractDbObject implements IMariaPrivilege {

    private static final long serialVersionUID = -1638432845292825889L;
    private final EMariaPrivilegeType type;
    private final String userName;
    private final String host;
    private IMariaUser user;

    public AbstractMariaPrivilege(IDbModel dbModel, DatabaseObjectType jdbcObjectType, EMariaPrivilegeType type, String userName, String host) {
        // type is dereferenced before any field is assigned, so a null type throws
        // NullPointerException at construction.
        super(type.toString(), dbModel, jdbcObjectType);
        this.userName = userName;
        this.host = host;
        this.type = type;
    }

    @Override
    public IMariaUser getUser() {
        return user;
    }

    @Override
    public void setUser(IMariaUser user) {
        this.user = user;
    }

    @Override
    public EMariaPrivilegeType getType() {
        return type;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getHost() {
        return host;
    }
}
