/*
 * Models a MySQL 8 user account: the MySQL 5.7 user with the MySQL 8 user interface added and no
 * new state.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql8.user.IMySql8User;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57User;

public class MySql8User extends MySql57User implements IMySql8User
{

	private static final long serialVersionUID = -2651261153742108024L;

	/**
	 * Note the argument order: name, then host, then model.
	 */
	public MySql8User(String userName, String host, IDbModel dbModel)
	{
		super(userName, host, dbModel);
	}
}
