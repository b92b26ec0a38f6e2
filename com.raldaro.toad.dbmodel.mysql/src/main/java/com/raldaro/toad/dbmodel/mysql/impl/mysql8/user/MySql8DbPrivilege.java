/*
 * Database-level privilege type for MySQL 8. It inherits all fields and behaviour from the MySQL
 * 5.7 database privilege and only adds the MySQL 8 interface.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql8.user.IMySql8DbPrivileges;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57DbPrivilege;

public class MySql8DbPrivilege extends MySql57DbPrivilege implements IMySql8DbPrivileges
{

	private static final long serialVersionUID = -4917851559365490376L;

	/**
	 * Forwards all five arguments to the parent unchanged and in the same order.
	 */
	public MySql8DbPrivilege(IDbModel dbModel, EMySqlPrivilegeType type, String userName, String host, String dbName)
	{
		super(dbModel, type, userName, host, dbName);
	}
}
