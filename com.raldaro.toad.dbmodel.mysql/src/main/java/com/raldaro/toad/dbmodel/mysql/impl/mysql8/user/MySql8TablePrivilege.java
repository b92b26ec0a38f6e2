/*
 * Table-level privilege for MySQL 8, built entirely on the MySQL 5.7 table privilege and adding
 * only the MySQL 8 table privilege interface.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql8.user.IMySql8TablePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57TablePrivilege;

public class MySql8TablePrivilege extends MySql57TablePrivilege implements IMySql8TablePrivilege
{

	private static final long serialVersionUID = -8312246693844049608L;

	/**
	 * All six arguments pass unchanged to the parent constructor.
	 */
	public MySql8TablePrivilege(IDbModel dbModel, EMySqlPrivilegeType type, String userName, String host, String dbName, String tableName)
	{
		super(dbModel, type, userName, host, dbName, tableName);
	}
}
