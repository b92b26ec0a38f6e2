/*
 * Proxy-privilege loader for MariaDB 10.2 that reuses the 10.1 loading logic and only swaps the
 * objects it creates for Maria102ProxyPrivilege.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101ProxyPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.user.Maria102ProxyPrivilege;

public class Maria102ProxyPrivilegeLoader extends Maria101ProxyPrivilegeLoader {
    private static final long serialVersionUID = 7342454743989527783L;

    @Override
    protected IMariaProxyPrivilege getModel(EMariaPrivilegeType type, String proxied, String proxiedHost, IDbModel dbModel, String user, String host, boolean grantable) {
        // The type argument is not passed on; the object is built from the model, both accounts
        // and the grant flag.
        return new Maria102ProxyPrivilege(dbModel,  proxied, proxiedHost, user, host, grantable);
    }
}
