/*
 * Represents a global privilege held by user@host, with no schema or object attached. It carries
 * only what AbstractMariaPrivilege stores and fixes the object type to USER_PRIVILEGE. accept
 * gives user-privilege visitors the typed call and every other visitor the generic visit.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaUserPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaPrivilege;

public class Maria102UserPrivilege extends AbstractMariaPrivilege implements IMariaUserPrivilege 
{

    private static final long serialVersionUID = 7755874557813531548L;

    public Maria102UserPrivilege(IDbModel model, EMariaPrivilegeType privilege, String userName, String host)
    {
        super(model, DatabaseObjectType.USER_PRIVILEGE,  privilege, userName, host);
    }
    
    public void accept(ICObjectVisitor visitor)
    {
        // Without this check, a user-privilege visitor would only see the generic overload.
        if (visitor instanceof ICMariaUserPrivilegeVisitor) 
        {
            ((ICMariaUserPrivilegeVisitor) visitor).visit(this);
        }
        else
        {
            visitor.visit(this);
        }
    }
}
