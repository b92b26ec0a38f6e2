/*
 * Holds IMySqlRoutinePrivilege entries under a parent IDbModel, giving DbCollection the type
 * DatabaseObjectType.ROUTINE_PRIVILEGE; since only a constructor and serialVersionUID are
 * declared, all other behavior is inherited.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;

public class MySqlRoutinePrivilegeCollection extends DbCollection<IMySqlRoutinePrivilege>
{

	public MySqlRoutinePrivilegeCollection(IDbModel parentModel)
	{
		super(parentModel, DatabaseObjectType.ROUTINE_PRIVILEGE);
	}

	private static final long serialVersionUID = -142661711431173479L;

}
