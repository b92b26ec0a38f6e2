/*
 * Groups IMySqlConstraint objects of one IMySqlContainer; the constructor hands the container and
 * DatabaseObjectType.CONSTRAINT to DbModelCollection, which supplies all collection behavior since
 * nothing else is declared here.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;

public class MySqlConstraintCollection extends DbModelCollection<IMySqlConstraint>
{
	public MySqlConstraintCollection(IMySqlContainer container)
	{
		super(container, DatabaseObjectType.CONSTRAINT);
	}

	private static final long serialVersionUID = -185871029202888803L;

}
