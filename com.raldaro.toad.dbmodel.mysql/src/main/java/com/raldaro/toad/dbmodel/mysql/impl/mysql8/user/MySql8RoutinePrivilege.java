/*
 * Routine-level privilege for MySQL 8, with the same state as the MySQL 5.7 routine privilege and
 * marked with the MySQL 8 routine privilege interface.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql8.user.IMySql8RoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57RoutinePrivilege;

public class MySql8RoutinePrivilege extends MySql57RoutinePrivilege implements IMySql8RoutinePrivilege
{
	private static final long serialVersionUID = -3527761536075242930L;

	/**
	 * Hands the routine type and name, along with user, host and database, to the parent
	 * constructor unchanged.
	 */
	public MySql8RoutinePrivilege(IDbModel dbModel, EMySqlPrivilegeType type, String userName, String host, String dbName, String routineType, String routineName)
	{
		super(dbModel, type, userName, host, dbName, routineType, routineName);
	}
}
