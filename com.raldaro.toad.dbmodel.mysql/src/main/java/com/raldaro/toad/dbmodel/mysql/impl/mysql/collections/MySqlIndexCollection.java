/*
 * Holds IMySqlIndex objects of an IMySqlContainer, identifying its contents to DbModelCollection
 * as DatabaseObjectType.INDEX; apart from the constructor and serialVersionUID, all behavior comes
 * from the superclass.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;

public class MySqlIndexCollection extends DbModelCollection<IMySqlIndex>
{

	public MySqlIndexCollection(IMySqlContainer container)
	{
		super(container, DatabaseObjectType.INDEX);
	}

	private static final long serialVersionUID = 6037333012236346861L;

}
