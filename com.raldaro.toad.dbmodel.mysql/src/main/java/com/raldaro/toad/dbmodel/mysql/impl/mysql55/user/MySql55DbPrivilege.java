/*
 * Models a MySQL 5.5 privilege scoped to one database (container), adding the container name to
 * the host, user and privilege type kept by AbstractMySqlPrivilege. The table and routine
 * privilege models extend it and pass their own object type through the constructor that takes a
 * DatabaseObjectType. The shorter constructor fixes DB_PRIVILEGE.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlDbPrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55DbPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlPrivilege;

public class MySql55DbPrivilege extends AbstractMySqlPrivilege implements IMySql55DbPrivilege {

    private static final long serialVersionUID = -5288227183852566658L;

    private final String containerName;

    /**
     * Lets subclasses such as the table and routine privileges supply their own object type while
     * sharing the container field.
     */
    public MySql55DbPrivilege(IDbModel model, DatabaseObjectType objectType, EMySqlPrivilegeType privilegeType,
            String host, String userName, String containerName) {
        super(model, objectType, privilegeType, host, userName);
        this.containerName = containerName;
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        if (visitor instanceof ICMySqlDbPrivilegeVisitor) {
            ((ICMySqlDbPrivilegeVisitor) visitor).visit(this);
        } else {
            visitor.visit(this);
        }
    }

    public MySql55DbPrivilege(IDbModel model, EMySqlPrivilegeType privilegeType, String host, String userName,
            String containerName) {
        this(model, DatabaseObjectType.DB_PRIVILEGE, privilegeType, host, userName, containerName);
    }

    @Override
    public String getContainerName() {
        return containerName;
    }

}
