/*
 * Global user privilege for MySQL 8. It extends the MySQL 5.7 user privilege without changes and
 * implements no MySQL 8 interface.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57UserPrivilege;

public class MySql8UserPrivilege extends MySql57UserPrivilege
{

	private static final long serialVersionUID = -3660941619087021867L;

	/**
	 * Forwards the type, user and host to the parent unchanged.
	 */
	public MySql8UserPrivilege(IDbModel dbModel, EMySqlPrivilegeType type, String userName, String host)
	{
		super(dbModel, type, userName, host);
	}
}
