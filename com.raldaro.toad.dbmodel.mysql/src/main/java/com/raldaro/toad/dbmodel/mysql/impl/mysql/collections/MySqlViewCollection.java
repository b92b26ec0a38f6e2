/*
 * Keeps IMySqlView objects of a single IMySqlContainer, built by handing the container and
 * DatabaseObjectType.VIEW to DbModelCollection, which provides all collection behavior since
 * nothing more is declared.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;

public class MySqlViewCollection extends DbModelCollection<IMySqlView>
{
	public MySqlViewCollection(IMySqlContainer container)
	{
		super(container, DatabaseObjectType.VIEW);
	}

	private static final long serialVersionUID = 6037333012236346861L;

}
