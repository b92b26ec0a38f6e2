/*
 * Lists IMySqlContainer objects belonging to an IMySqlDbModel, registering with DbCollection under
 * DatabaseObjectType.CONTAINER; the parent must be a MySQL model here, unlike the privilege
 * collections that accept any IDbModel.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlDbModel;

public class MySqlContainerCollection extends DbCollection<IMySqlContainer>
{

	public MySqlContainerCollection(IMySqlDbModel parentModel)
	{
		super(parentModel, DatabaseObjectType.CONTAINER);
	}

	private static final long serialVersionUID = 6974117858091078649L;

}
