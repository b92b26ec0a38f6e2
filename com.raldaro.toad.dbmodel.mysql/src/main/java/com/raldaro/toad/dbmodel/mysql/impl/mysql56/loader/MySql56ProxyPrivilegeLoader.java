/*
 * Proxy-privilege loader for MySQL 5.6. It overrides only the factory hook, so each loaded proxy
 * grant becomes a MySql56ProxyPrivilege.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55ProxyPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56ProxyPrivilege;

public class MySql56ProxyPrivilegeLoader extends MySql55ProxyPrivilegeLoader {
  private static final long serialVersionUID = 3863565784658503935L;

  @Override
  protected IMySqlProxyPrivilege getModel(final EMySqlPrivilegeType aPrivilegeType, final String aScope,
      final String aHost, final IDbModel aParentModel, final String aProxiedUser, final String aProxiedHost,
      final boolean aGrantable) {
    // The constructor takes the parent model first, then scope, host, proxied user, proxied host
    // and the grantable flag.
    return new MySql56ProxyPrivilege(aParentModel, aScope, aHost, aProxiedUser, aProxiedHost, aGrantable);
  }
}
