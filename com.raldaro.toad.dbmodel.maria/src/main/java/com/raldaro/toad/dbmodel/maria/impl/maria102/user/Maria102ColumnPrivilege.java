/*
 * Models a privilege granted on a single column: it keeps the user, host, schema and table fields
 * of the table privilege it extends, adds only the column name, and fixes the object type to
 * COLUMN_PRIVILEGE. It has no accept override, so visitor dispatch runs through
 * Maria102TablePrivilege.accept.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria102.user.IMaria102ColumnPrivilege;

public class Maria102ColumnPrivilege extends Maria102TablePrivilege implements IMaria102ColumnPrivilege 
{

    private static final long serialVersionUID = 1991154902494938966L;

    private final String columnName;

    public Maria102ColumnPrivilege(IDbModel model, EMariaPrivilegeType privilege, String userName, String host, String containerName, String tableName, String columnName)
    {
        super(model, DatabaseObjectType.COLUMN_PRIVILEGE, privilege, userName, host, containerName, tableName);
        this.columnName = columnName;

    }

    public String getColumnName()
    {
        return columnName;
    }


}
