/*
 * Holds IMySqlUserPrivilege entries for a parent IDbModel, passing that model and
 * DatabaseObjectType.USER_PRIVILEGE to DbCollection; nothing besides the constructor and a fixed
 * serialVersionUID is declared.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;

public class MySqlUserPrivilegeCollection extends DbCollection<IMySqlUserPrivilege>
{

	public MySqlUserPrivilegeCollection(IDbModel parentModel)
	{
		super(parentModel, DatabaseObjectType.USER_PRIVILEGE);
	}

	private static final long serialVersionUID = -142661711431173479L;

}
