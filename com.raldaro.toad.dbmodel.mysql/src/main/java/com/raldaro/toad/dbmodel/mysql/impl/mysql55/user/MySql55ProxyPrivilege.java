/*
 * Models a MySQL 5.5 proxy grant, in which the user at host may act as the proxied user at the
 * proxied host. The privilege type is always PROXY and the object type is always PROXY_PRIVILEGE.
 * The grant-option flag is stored alongside.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlProxyPrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55ProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlPrivilege;

public class MySql55ProxyPrivilege extends AbstractMySqlPrivilege implements IMySql55ProxyPrivilege {

    private static final long serialVersionUID = -6150361515320487480L;

    private final String proxiedHost;
    private final String proxiedUserName;
    private final boolean withGrant;

    /**
     * The proxied user name comes before the proxied host in this argument list. That is the
     * reverse of the host-then-user order used for the grantee, so callers must keep the two pairs
     * apart.
     */
    public MySql55ProxyPrivilege(IDbModel model, String host, String userName, String proxiedUserName,
            String proxiedHost, boolean withGrant) {
        super(model, DatabaseObjectType.PROXY_PRIVILEGE, EMySqlPrivilegeType.PROXY, host, userName);
        this.proxiedUserName = proxiedUserName;
        this.proxiedHost = proxiedHost;
        this.withGrant = withGrant;
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        if (visitor instanceof ICMySqlProxyPrivilegeVisitor) {
            ((ICMySqlProxyPrivilegeVisitor) visitor).visit(this);
        } else {
            visitor.visit(this);
        }
    }

    @Override
    public String getProxiedHost() {
        return proxiedHost;
    }

    @Override
    public String getProxiedUserName() {
        return proxiedUserName;
    }

    @Override
    public boolean withGrant() {
        return withGrant;
    }

}
