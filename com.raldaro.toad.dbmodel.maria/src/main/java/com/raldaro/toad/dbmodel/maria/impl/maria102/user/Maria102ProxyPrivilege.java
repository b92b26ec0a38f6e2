/*
 * Represents a PROXY grant that lets user@host act as another account (the proxied user at the
 * proxied host), optionally with the right to pass that grant on. The constructor fixes the object
 * and privilege types, so callers supply only the two accounts and the grant flag. All fields are
 * final and set once.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaProxyPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria102.user.IMaria102ProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaPrivilege;

public class Maria102ProxyPrivilege extends AbstractMariaPrivilege implements IMaria102ProxyPrivilege 
{

    private static final long serialVersionUID = -6150361515320487480L;

    private final String proxiedHost;
    private final String proxiedUserName;
    private final boolean withGrant;
    
    
    /**
     * Note the argument order: the proxied user name comes before the proxied host, the reverse of
     * the field declarations above.
     */
    public Maria102ProxyPrivilege(IDbModel model, String userName, String host, String proxiedUserName, String proxiedHost, boolean withGrant)
    {
        super(model, DatabaseObjectType.PROXY_PRIVILEGE, EMariaPrivilegeType.PROXY, userName, host);
        this.proxiedUserName = proxiedUserName;
        this.proxiedHost = proxiedHost;
        this.withGrant = withGrant;
    }

    public void accept(ICObjectVisitor visitor)
    {
        // Visitors that handle proxy privileges get the typed call, and all others get the generic
        // visit.
        if (visitor instanceof ICMariaProxyPrivilegeVisitor) 
        {
            ((ICMariaProxyPrivilegeVisitor) visitor).visit(this);
        }
        else
        {
            visitor.visit(this);
        }
    }
    
    public String getProxiedHost() {
        return proxiedHost;
    }

    public String getProxiedUserName() {
        return proxiedUserName;
    }

    public boolean withGrant() {
        return withGrant;
    }


}
