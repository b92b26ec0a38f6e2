/*
 * Routine-privilege loader for MariaDB 10.2. Reading is inherited from the 10.1 loader, and
 * getModel turns each row into a Maria102RoutinePrivilege.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria101.loader.Maria101RoutinePrivilegeLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria102.user.Maria102RoutinePrivilege;

public class Maria102RoutinePrivilegeLoader extends Maria101RoutinePrivilegeLoader {
    private static final long serialVersionUID = 3005120629147294019L;

    @Override
    protected IMariaRoutinePrivilege getModel(EMariaPrivilegeType type, String schema, String name, String user, String host, String grantor, IDbModel dbModel) {
        // The hook's arguments are reordered: dbModel moves first, followed by type, schema,
        // routine name, grantee account and grantor.
        return new Maria102RoutinePrivilege(dbModel, type, schema, name, user, host, grantor);
    }
}
