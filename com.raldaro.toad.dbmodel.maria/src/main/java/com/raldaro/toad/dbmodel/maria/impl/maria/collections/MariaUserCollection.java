/*
 * Typed collection of IMariaUser accounts kept at database-model level. The constructor passes the
 * IDbModel and the USER object type to the DbCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;

public class MariaUserCollection extends DbCollection<IMariaUser>
{
    private static final long serialVersionUID = 2756813590787953805L;

    public MariaUserCollection(IDbModel database)
    {
        super(database, DatabaseObjectType.USER);
    }
}
