/*
 * Typed collection of IMariaUserPrivilege entries kept at database-model level. The constructor
 * passes the IDbModel and the USER_PRIVILEGE object type to the DbCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;

public class MariaUserPrivilegeCollection extends DbCollection<IMariaUserPrivilege>
{
    private static final long serialVersionUID = -142661711431173479L;

    public MariaUserPrivilegeCollection(IDbModel database)
    {
        super(database, DatabaseObjectType.USER_PRIVILEGE);
    }
}
