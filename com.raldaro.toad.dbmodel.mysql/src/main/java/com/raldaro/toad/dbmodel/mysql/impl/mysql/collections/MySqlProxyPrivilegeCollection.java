/*
 * Collection of IMySqlProxyPrivilege entries attached to the IDbModel passed in, registered with
 * DbCollection as DatabaseObjectType.PROXY_PRIVILEGE; it declares nothing else but a fixed
 * serialVersionUID.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;

public class MySqlProxyPrivilegeCollection extends DbCollection<IMySqlProxyPrivilege>
{

	public MySqlProxyPrivilegeCollection(IDbModel parentModel)
	{
		super(parentModel, DatabaseObjectType.PROXY_PRIVILEGE);
	}

	private static final long serialVersionUID = -5008634218511219586L;

}
