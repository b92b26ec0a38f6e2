/*
 * User-level privilege loader for MariaDB 10.2. The 10.1 loader does the reading, and getModel
 * turns each row into a Maria102UserPrivilege.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101UserPrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.user.Maria102UserPrivilege;

public class Maria102UserPrivilegeLoader extends Maria101UserPrivilegeLoader {
    private static final long serialVersionUID = 8188420050839878665L;

    @Override
    protected IMariaUserPrivilege getModel(EMariaPrivilegeType type, String name, String host, IDbModel dbModel) {
        // The constructor takes dbModel first, followed by type, user name and host.
        return new Maria102UserPrivilege(dbModel, type, name, host);
    }
}
