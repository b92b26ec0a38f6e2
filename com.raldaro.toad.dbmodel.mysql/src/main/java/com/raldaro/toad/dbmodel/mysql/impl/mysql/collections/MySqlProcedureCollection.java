/*
 * Collects IMySqlProcedure routines for one IMySqlContainer, forwarding the container and
 * DatabaseObjectType.PROCEDURE to DbModelCollection; only the constructor and serialVersionUID are
 * declared, so the superclass does the rest.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;

public class MySqlProcedureCollection extends DbModelCollection<IMySqlProcedure>
{
	public MySqlProcedureCollection(IMySqlContainer container)
	{
		super(container, DatabaseObjectType.PROCEDURE);
	}

	private static final long serialVersionUID = 6037333012236346861L;

}
