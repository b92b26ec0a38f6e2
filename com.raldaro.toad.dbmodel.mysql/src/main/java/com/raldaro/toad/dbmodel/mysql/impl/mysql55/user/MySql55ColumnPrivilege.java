/*
 * Models a MySQL 5.5 privilege granted on one column. It extends the table-privilege model with a
 * column name and tags itself as DatabaseObjectType.COLUMN_PRIVILEGE. Host, user, container and
 * table are held by the superclasses. accept hands the object to a column-privilege visitor when
 * the visitor supports one.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlColumnPrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55ColumnPrivilege;

public class MySql55ColumnPrivilege extends MySql55TablePrivilege implements IMySql55ColumnPrivilege {

    private static final long serialVersionUID = 1991154902494938966L;

    private final String columnName;

    public MySql55ColumnPrivilege(IDbModel model, EMySqlPrivilegeType privilegeType, String host, String userName,
            String containerName, String tableName, String columnName) {
        super(model, DatabaseObjectType.COLUMN_PRIVILEGE, privilegeType, host, userName, containerName, tableName);
        this.columnName = columnName;
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        // Only the column-specific interface is checked. A visitor that handles table privileges
        // but not column privileges gets the generic visit here, not its table overload.
        if (visitor instanceof ICMySqlColumnPrivilegeVisitor) {
            ((ICMySqlColumnPrivilegeVisitor) visitor).visit(this);
        } else {
            visitor.visit(this);
        }
    }

    @Override
    public String getColumnName() {
        return columnName;
    }

}
