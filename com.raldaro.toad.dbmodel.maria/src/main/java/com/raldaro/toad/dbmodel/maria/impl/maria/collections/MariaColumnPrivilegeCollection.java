/*
 * Typed collection of IMariaColumnPrivilege entries kept at database-model level. The constructor
 * passes the IDbModel and the COLUMN_PRIVILEGE object type to the DbCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;

public class MariaColumnPrivilegeCollection extends DbCollection<IMariaColumnPrivilege>
{
    private static final long serialVersionUID = -142661711431173479L;

    public MariaColumnPrivilegeCollection(IDbModel database)
    {
        super(database, DatabaseObjectType.COLUMN_PRIVILEGE);
    }
}
