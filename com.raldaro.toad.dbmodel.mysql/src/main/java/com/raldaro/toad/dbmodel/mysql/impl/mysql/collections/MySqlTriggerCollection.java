/*
 * Groups IMySqlTrigger objects of one IMySqlContainer; the constructor passes the container and
 * DatabaseObjectType.TRIGGER to DbModelCollection, and every operation on the collection is
 * inherited from there.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;

public class MySqlTriggerCollection extends DbModelCollection<IMySqlTrigger>
{
	public MySqlTriggerCollection(IMySqlContainer container)
	{
		super(container, DatabaseObjectType.TRIGGER);
	}

	private static final long serialVersionUID = 6037333012236346861L;

}
