package com.raldaro.toad.dbmodel.mysql.impl.mysql56.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55ProxyPrivilege;

/**
 * MySQL 5.6 proxy privilege.
 *
 */
public class MySql56ProxyPrivilege extends MySql55ProxyPrivilege
{

    /**
     * Fixed serialization id; changing it breaks deserialization of stored instances.
     */
    private static final long serialVersionUID = -5784369238190158617L;

    /**
     * Creates a proxy privilege.
     * 
     * @param container the container associated with this Privilege object
     * @param user the proxy user name
     * @param host the proxy host name
     * @param proxiedUser proxied user name
     * @param proxiedHost proxied host name
     * @param withGrant <code>true</code> if the proxied by user also has the GRANT option
     */
    public MySql56ProxyPrivilege(IDbModel container, String user, String host, String proxiedUser, String proxiedHost,
        boolean withGrant)
    {
        // Arguments go straight to the 5.5 constructor in the same order; unlike its siblings this
        // class declares no 5.6 interface and takes no privilege type.
        super(container, user, host, proxiedUser, proxiedHost, withGrant);
    }

}
