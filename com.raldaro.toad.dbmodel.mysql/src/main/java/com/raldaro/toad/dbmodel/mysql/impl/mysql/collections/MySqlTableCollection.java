/*
 * Typed collection of IMySqlTable objects for one IMySqlContainer, created by forwarding the
 * container and DatabaseObjectType.TABLE to DbModelCollection; it adds no behavior of its own.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

public class MySqlTableCollection extends DbModelCollection<IMySqlTable>
{
	public MySqlTableCollection(IMySqlContainer container)
	{
		super(container, DatabaseObjectType.TABLE);
	}

	private static final long serialVersionUID = 7997780776520677690L;
	
}
