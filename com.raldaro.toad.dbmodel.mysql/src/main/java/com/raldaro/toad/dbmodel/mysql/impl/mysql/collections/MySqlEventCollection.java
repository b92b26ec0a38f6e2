/*
 * Keeps IMySqlEvent objects for a single IMySqlContainer, built by passing the container with
 * DatabaseObjectType.EVENT to DbModelCollection; no members are added besides the constructor and
 * serialVersionUID.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;

public class MySqlEventCollection extends DbModelCollection<IMySqlEvent>
{
	public MySqlEventCollection(IMySqlContainer container)
	{
		super(container, DatabaseObjectType.EVENT);
	}

	private static final long serialVersionUID = 7997780776520677690L;
	
}
