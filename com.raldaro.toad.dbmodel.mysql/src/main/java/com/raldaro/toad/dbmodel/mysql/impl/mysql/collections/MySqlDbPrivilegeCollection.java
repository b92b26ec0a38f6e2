/*
 * Collection of IMySqlDbPrivilege entries owned by the given IDbModel and tagged
 * DatabaseObjectType.DB_PRIVILEGE; DbCollection provides all behavior, and the fixed
 * serialVersionUID keeps the serialized form stable.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;

public class MySqlDbPrivilegeCollection extends DbCollection<IMySqlDbPrivilege>
{

	public MySqlDbPrivilegeCollection(IDbModel parentModel)
	{
		super(parentModel, DatabaseObjectType.DB_PRIVILEGE);
	}

	private static final long serialVersionUID = -142661711431173479L;

}
