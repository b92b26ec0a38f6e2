/*
 * Represents a privilege on one table in a schema, and the column privilege extends it. The
 * seven-argument constructor takes the object type so the column subclass can register as
 * COLUMN_PRIVILEGE, and the six-argument one fixes TABLE_PRIVILEGE. Because accept is overridden,
 * a visitor that handles table privileges gets the typed call instead of the schema-privilege
 * overload inherited from Maria102DbPrivilege.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaTablePrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria102.user.IMaria102TablePrivilege;

public class Maria102TablePrivilege extends Maria102DbPrivilege implements IMaria102TablePrivilege 
{

    private static final long serialVersionUID = 1991154902494938966L;

    /**
     * Final and set once, and exposed through getTableName; the column subclass adds only its
     * column name on top of it.
     */
    private final String tableName;

    /**
     * Create a Table Privilege prvivilege.
     * @param objectType
     * @param privilege
     * @param userName
     * @param host
     * @param containerName
     */
    public Maria102TablePrivilege(IDbModel model, DatabaseObjectType objectType, EMariaPrivilegeType privilege, String userName, String host, String containerName, String tableName)
    {
        super(model, objectType, privilege, userName, host, containerName);
        this.tableName = tableName;

    }

    /**
     * Create a Table Privilege prvivilege.
     * @param privilege
     * @param userName
     * @param host
     * @param containerName
     */
    public Maria102TablePrivilege(IDbModel model, EMariaPrivilegeType privilege, String userName, String host, String containerName, String tableName)
    {
        this(model, DatabaseObjectType.TABLE_PRIVILEGE, privilege, userName, host, containerName, tableName);
    }

    public String getTableName()
    {
        return tableName;
    }

    @Override
    public void accept(ICObjectVisitor visitor)
    {
        // The check runs before the generic fallback and also applies to column privileges, since
        // they inherit this method.
        if (visitor instanceof ICMariaTablePrivilegeVisitor)
        {
            ((ICMariaTablePrivilegeVisitor) visitor).visit(this);
        }
        else
        {
            visitor.visit(this);
        }
    }
}
