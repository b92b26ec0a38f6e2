/*
 * Typed collection of IMariaProxyPrivilege entries kept at database-model level. The constructor
 * passes the IDbModel and the PROXY_PRIVILEGE object type to the DbCollection base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;

public class MariaProxyPrivilegeCollection extends DbCollection<IMariaProxyPrivilege>
{
    private static final long serialVersionUID = -5008634218511219586L;

    public MariaProxyPrivilegeCollection(IDbModel database)
    {
        super(database, DatabaseObjectType.PROXY_PRIVILEGE);
    }
}
