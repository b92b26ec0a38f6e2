/*
 * Wraps an existing PgRole so it can appear as a member role granted to another role, and adds
 * only the admin flag of that grant. Login, password and privilege queries are forwarded to the
 * wrapped role, while the member list is always empty, so the listing stops at one level.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;

/**
 * Postgre role object.
 * <p>
 * In Postgre roles and users are both roles. This class wraps a PgRole so that it can be
 * listed as a role granted to another role.
 */
public class PgRoleRole extends AbstractPgObject implements IRole
{
    private boolean isAdmin;

    private final PgRole role;

    public PgRoleRole(IDbo parent, IDbStructDef dbStructDef, PgRole role)
    {
        // The name of the wrapped role becomes the name of this entry, so the grant is listed
        // under the role it refers to.
        super(parent, dbStructDef, role.getName(), ModelType.ROLE);
        this.role = role;

    }

    public boolean isAdmin()
    {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin)
    {
        this.isAdmin = isAdmin;
    }

    public PgRole getRole()
    {
        return role;
    }

    public boolean isLoginRole()
    {
        return role.isLoginRole();
    }

    public boolean isPasswordRequired()
    {
        return role.isPasswordRequired();
    }

    public IDboCollection<? extends IPrivilege> getPrivileges()
    {
        return role.getPrivileges();
    }

    public IDboCollection<? extends IRole> getRoles()
    {
        return DboCollection.empty();
    }

    @Override
    public void accept(IDboVisitor visitor)
    {
        // Only the generic role visitor is checked here; there is no PostgreSQL-specific branch.
        if (visitor instanceof IRoleVisitor)
        {
            ((IRoleVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }

}
