/*
 * Holds IMySqlColumn elements for one IMySqlContainer, passing that container and
 * DatabaseObjectType.COLUMN to DbModelCollection; the class adds only this constructor and a fixed
 * serialVersionUID, so behavior is inherited.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;

public class MySqlColumnCollection extends DbModelCollection<IMySqlColumn>
{

	public MySqlColumnCollection(IMySqlContainer container)
	{
		super(container, DatabaseObjectType.COLUMN);
	}

	private static final long serialVersionUID = 8166152606449768972L;
	
}
