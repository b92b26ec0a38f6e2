/*
 * Database-level privilege loader for MariaDB 10.2. The 10.1 loader does the reading, and this
 * subclass only supplies 10.2 privilege objects through the getModel hook.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101DbPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.user.Maria102DbPrivilege;

public class Maria102DbPrivilegeLoader extends Maria101DbPrivilegeLoader {
    private static final long serialVersionUID = 2370331109220708035L;

    @Override
    protected IMariaDbPrivilege getModel(EMariaPrivilegeType type, String user, String host, String db, IDbModel dbModel) {
        // The constructor expects dbModel first, then the hook's remaining arguments in order.
        return new Maria102DbPrivilege(dbModel, type, user, host, db);
    }
}
