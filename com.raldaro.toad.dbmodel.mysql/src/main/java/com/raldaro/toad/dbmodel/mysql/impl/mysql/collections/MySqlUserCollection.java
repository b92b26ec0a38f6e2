/*
 * Collection of IMySqlUser entries held by the IDbModel passed in, registered with DbCollection as
 * DatabaseObjectType.USER; only the constructor and serialVersionUID are declared here.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;

public class MySqlUserCollection extends DbCollection<IMySqlUser>
{

	public MySqlUserCollection(IDbModel parentModel)
	{
		super(parentModel, DatabaseObjectType.USER);
	}

	private static final long serialVersionUID = 2756813590787953805L;

}
