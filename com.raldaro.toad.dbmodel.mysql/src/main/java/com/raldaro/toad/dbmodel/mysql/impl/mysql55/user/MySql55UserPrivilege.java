/*
 * Models a MySQL 5.5 privilege held by a user with no container, table or routine scope field. It
 * carries only the privilege type, host and user name passed to AbstractMySqlPrivilege, and is
 * tagged as USER_PRIVILEGE.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlUserPrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55UserPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlPrivilege;

public class MySql55UserPrivilege extends AbstractMySqlPrivilege implements IMySql55UserPrivilege {

    private static final long serialVersionUID = -5288227183852566658L;

    public MySql55UserPrivilege(IDbModel model, EMySqlPrivilegeType privilegeType, String host, String userName) {
        super(model, DatabaseObjectType.USER_PRIVILEGE, privilegeType, host, userName);
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        // Visitors that do not implement the user-privilege interface fall back to the generic
        // visit method of ICObjectVisitor.
        if (visitor instanceof ICMySqlUserPrivilegeVisitor) {
            ((ICMySqlUserPrivilegeVisitor) visitor).visit(this);
        } else {
            visitor.visit(this);
        }
    }

}
