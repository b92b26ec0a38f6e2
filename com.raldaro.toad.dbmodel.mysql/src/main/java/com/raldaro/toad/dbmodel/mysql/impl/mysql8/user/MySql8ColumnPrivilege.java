/*
 * Models a column-level privilege for MySQL 8. It reuses the MySQL 5.7 column privilege unchanged
 * and only adds the MySQL 8 column privilege interface.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql8.user.IMySql8ColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57ColumnPrivilege;

public class MySql8ColumnPrivilege extends MySql57ColumnPrivilege implements IMySql8ColumnPrivilege
{

	private static final long serialVersionUID = -1602381045812124909L;

	/**
	 * Passes every argument straight to the parent and adds no MySQL 8 specific state.
	 */
	public MySql8ColumnPrivilege(IDbModel dbModel, EMySqlPrivilegeType type, String userName, String host, String containerName, String tableName, String columnName)
	{
		super(dbModel, type, userName, host, containerName, tableName, columnName);
	}
}
