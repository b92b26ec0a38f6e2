/*
 * Column-privilege loader for MariaDB 10.2. All loading logic comes from the 10.1 loader; only the
 * factory hook is replaced, so each loaded row becomes a 10.2 column privilege object.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101ColumnPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.user.Maria102ColumnPrivilege;

public class Maria102ColumnPrivilegeLoader extends Maria101ColumnPrivilegeLoader {
    private static final long serialVersionUID = 8374059233346353851L;

    @Override
    protected IMariaColumnPrivilege getModel(EMariaPrivilegeType type, String catalog, String table, String column, String user, String host, IDbModel dbModel) {
        // The constructor takes dbModel first, then the hook's remaining arguments.
        return new Maria102ColumnPrivilege(dbModel, type, catalog, table, column, user, host);
    }
}
