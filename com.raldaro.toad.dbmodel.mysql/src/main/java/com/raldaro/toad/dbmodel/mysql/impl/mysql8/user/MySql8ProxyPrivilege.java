/*
 * Proxy privilege for MySQL 8: the MySQL 5.7 proxy privilege under a new type, with no extra
 * interface of its own.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57ProxyPrivilege;

public class MySql8ProxyPrivilege extends MySql57ProxyPrivilege
{

	private static final long serialVersionUID = -2005497339795735896L;

	/**
	 * Arguments go to the parent constructor in the same order.
	 */
	public MySql8ProxyPrivilege(IDbModel dbModel, String proxyUserName, String proxyHost, String proxiedUserName, String proxiedHost, boolean isGrantable)
	{
		super(dbModel, proxyUserName, proxyHost, proxiedUserName, proxiedHost, isGrantable);
	}
}
