/*
 * Collects IMySqlColumnPrivilege entries under the IDbModel given at construction, tagged as
 * DatabaseObjectType.COLUMN_PRIVILEGE; everything beyond that binding and the serialVersionUID is
 * inherited from DbCollection.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;

public class MySqlColumnPrivilegeCollection extends DbCollection<IMySqlColumnPrivilege>
{

	public MySqlColumnPrivilegeCollection(IDbModel parentModel)
	{
		super(parentModel, DatabaseObjectType.COLUMN_PRIVILEGE);
	}

	private static final long serialVersionUID = -142661711431173479L;

}
