/*
 * Models a MySQL 5.5 privilege on one table within a database, adding the table name to the
 * container-level model. It also serves as the base for column privileges. One constructor fixes
 * TABLE_PRIVILEGE, and the other lets a subclass pass its own object type.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlTablePrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55TablePrivilege;

public class MySql55TablePrivilege extends MySql55DbPrivilege implements IMySql55TablePrivilege {

    private static final long serialVersionUID = 1991154902494938966L;

    private final String tableName;

    /**
     * Used by MySql55ColumnPrivilege to pass COLUMN_PRIVILEGE while reusing the table and
     * container fields.
     */
    public MySql55TablePrivilege(IDbModel model, DatabaseObjectType objectType, EMySqlPrivilegeType privilegeType,
            String host, String userName, String containerName, String tableName) {
        super(model, objectType, privilegeType, host, userName, containerName);
        this.tableName = tableName;
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        // Dispatch checks only the table-privilege visitor interface. A database-privilege visitor
        // therefore receives table privileges through the generic visit.
        if (visitor instanceof ICMySqlTablePrivilegeVisitor) {
            ((ICMySqlTablePrivilegeVisitor) visitor).visit(this);
        } else {
            visitor.visit(this);
        }
    }

    public MySql55TablePrivilege(IDbModel model, EMySqlPrivilegeType privilegeType, String host, String userName,
            String containerName, String tableName) {
        this(model, DatabaseObjectType.TABLE_PRIVILEGE, privilegeType, host, userName, containerName, tableName);
    }

    @Override
    public String getTableName() {
        return tableName;
    }

}
