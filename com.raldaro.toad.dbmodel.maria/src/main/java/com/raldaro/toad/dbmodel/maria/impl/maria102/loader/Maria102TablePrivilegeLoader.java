/*
 * Table-privilege loader for MariaDB 10.2. The 10.1 loader reads the grants, and this subclass
 * only substitutes Maria102TablePrivilege objects through getModel.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101TablePrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.user.Maria102TablePrivilege;

public class Maria102TablePrivilegeLoader extends Maria101TablePrivilegeLoader {
    private static final long serialVersionUID = -1508999295806594538L;

    @Override
    protected IMariaTablePrivilege getModel(EMariaPrivilegeType type, String catalog, String table, String user, String host, IDbModel dbModel) {
        // dbModel becomes the first constructor argument; the rest keep the hook's order.
        return new Maria102TablePrivilege(dbModel, type, catalog, table, user, host);
    }
}
