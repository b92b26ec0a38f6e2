/*
 * Models a PostgreSQL role with its login flag, connection limit, expiry and search path, while
 * its privileges and granted roles come from a PgRoleDetail. Because getDetail builds a new detail
 * each time, every call to getPrivileges, getRoles or hasLogin works on a freshly created detail
 * and not on a cached one. Comments are not stored for roles. Visitors are dispatched first to the
 * PostgreSQL role visitor and then to the generic role visitor.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.postgre.model.detail.PgRoleDetail;
import com.raldaro.toad.postgre.model.visitor.IPgRoleVisitor;

import java.util.Date;
import java.util.Optional;

/**
 * Postgre role object.
 */
public class PgRole extends AbstractPgOidObject implements IPgRole
{
    private final boolean loginRole;
    private int connlimit;
    private Date validUntil;
    /**
     * Starts as empty instead of null, so callers can test for a value without a null check until
     * a setter replaces it.
     */
    private Optional<String> searchPath = Optional.empty();

    public PgRole(IDbo parent, IDbStructDef dbStructDef, String name, boolean isLogin, long oid)
    {
        super(parent, dbStructDef, name, ModelType.ROLE, oid);
        // This login flag is fixed at construction and is separate from the LOGIN privilege that
        // hasLogin checks.
        this.loginRole = isLogin;
    }

    public boolean isLoginRole()
    {
        return loginRole;
    }

    public boolean hasLogin()
    {
        boolean retval = false;
        // Looks the privilege up by its SQL text, so the role has login only when an entry named
        // LOGIN is present in its privilege collection.
        if (getPrivileges().get(PgPrivilegeList.LOGIN.toString()) != null)
        {
            retval = true;
        }
        return retval;
    }

    public int getConnlimit()
    {
        return connlimit;
    }

    public void setConnlimit(int connlimit)
    {
        this.connlimit = connlimit;
    }

    public Date getValidUntil()
    {
        return validUntil;
    }

    public void setValidUntil(Date validUntil)
    {
        this.validUntil = validUntil;
    }

    public IDboCollection<PgPrivilege> getPrivileges()
    {
        return getDetail().getPrivileges();
    }

    /**
     * Creates a new detail for this role on every call.
     */
    @Override
    public PgRoleDetail getDetail()
    {
        return new PgRoleDetail(this);
    }

    /**
     * Always returns false.
     */
    public boolean isPasswordRequired()
    {
        return false;
    }

    /**
     * Roles carry no comment; always returns an empty string.
     */
    @Override
    public String getComment()
    {
        return "";
    }

    /**
     * Roles carry no comment; the value is ignored.
     */
    @Override
    public void setComment(String comment)
    {
    }

    public IDboCollection<? extends IRole> getRoles()
    {
        return getDetail().getRoles();
    }

    @Override
    public void accept(IDboVisitor visitor)
    {
        if (visitor instanceof IPgRoleVisitor)
        {
            ((IPgRoleVisitor)visitor).visit(this);
        }
        else if (visitor instanceof IRoleVisitor)
        {
            ((IRoleVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }

    public Optional<String> getSearchPath() {
        return searchPath;
    }

    public void setSearchPath(Optional<String> searchPath) {
        this.searchPath = searchPath;
    }
}
