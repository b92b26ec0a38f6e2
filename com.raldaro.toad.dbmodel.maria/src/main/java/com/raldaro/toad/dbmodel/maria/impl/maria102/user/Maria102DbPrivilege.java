/*
 * Represents a privilege that a user@host holds on one schema (the container) and is the base for
 * the table and routine privilege classes. The six-argument constructor lets those subclasses pass
 * their own object type, while the five-argument one fixes DB_PRIVILEGE. accept sends a visitor to
 * its schema-privilege overload when the visitor implements that interface, and to the generic
 * visit otherwise.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaDbPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria102.user.IMaria102DbPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaPrivilege;

public class Maria102DbPrivilege extends AbstractMariaPrivilege implements IMaria102DbPrivilege
{

    private static final long serialVersionUID = -5288227183852566658L;
    /**
     * Schema name, set once at construction and inherited by the table, column and routine
     * privileges.
     */
    private final String containerName;

    /**
     * Create a Schema Privilege prvivilege.
     * @param objectType
     * @param privilege
     * @param userName
     * @param host
     * @param containerName
     */
    public Maria102DbPrivilege(IDbModel model, DatabaseObjectType objectType, EMariaPrivilegeType privilege, String userName, String host, String containerName)
    {
        super(model, objectType, privilege, userName, host);
        this.containerName = containerName;

    }

    /**
     * Create a Schema Privilege prvivilege.
     * @param privilege
     * @param userName
     * @param host
     * @param containerName
     */
    public Maria102DbPrivilege(IDbModel model, EMariaPrivilegeType privilege, String userName, String host, String containerName)
    {
        this(model, DatabaseObjectType.DB_PRIVILEGE, privilege, userName, host, containerName);
    }

    public String getContainerName()
    {
        return containerName;
    }

    @Override
    public void accept(ICObjectVisitor visitor)
    {
        // Double dispatch: a visitor that handles schema privileges, such as the compare-name
        // visitor, gets the typed call, and any other visitor falls back to the generic visit.
        if (visitor instanceof ICMariaDbPrivilegeVisitor)
        {
            ((ICMariaDbPrivilegeVisitor) visitor).visit(this);
        }
        else
        {
            visitor.visit(this);
        }
    }


}
