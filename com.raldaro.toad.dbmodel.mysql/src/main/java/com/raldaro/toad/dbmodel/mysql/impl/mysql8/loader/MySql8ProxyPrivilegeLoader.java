/*
 * Keeps the MySQL 5.7 proxy privilege loading and overrides getModel to create a
 * MySql8ProxyPrivilege. It is built from the model, the grantee and host, the proxied user and
 * host, and the grant option flag.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ProxyPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.user.MySql8ProxyPrivilege;

public class MySql8ProxyPrivilegeLoader extends MySql57ProxyPrivilegeLoader {

    private static final long serialVersionUID = -7431158368421073012L;

    @Override
    protected IMySqlProxyPrivilege getModel(EMySqlPrivilegeType argtype, String arggrantee, String arghost, IDbModel argmodel,
            String argproxiedUser, String argproxiedHost, boolean argisWithGrantOption) {
        return new MySql8ProxyPrivilege(argmodel, arggrantee, arghost, argproxiedUser, argproxiedHost, argisWithGrantOption);
    }
}
