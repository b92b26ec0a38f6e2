/*
 * Keeps IMySqlTablePrivilege entries for the IDbModel given at construction and tags them
 * DatabaseObjectType.TABLE_PRIVILEGE through DbCollection, which supplies all behavior beyond this
 * constructor.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;

public class MySqlTablePrivilegeCollection extends DbCollection<IMySqlTablePrivilege>
{

	public MySqlTablePrivilegeCollection(IDbModel parentModel)
	{
		super(parentModel, DatabaseObjectType.TABLE_PRIVILEGE);
	}

	private static final long serialVersionUID = -142661711431173479L;

}
