/*
 * Typed DbModelCollection of IMySqlFunction routines scoped to one IMySqlContainer and marked
 * DatabaseObjectType.FUNCTION; the constructor only forwards these two values, so every other
 * operation is inherited.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;

public class MySqlFunctionCollection extends DbModelCollection<IMySqlFunction>
{
	public MySqlFunctionCollection(IMySqlContainer container)
	{
		super(container, DatabaseObjectType.FUNCTION);
	}

	private static final long serialVersionUID = 6037333012236346861L;

}
