/*
 * Extends the generic model so that it hands out its PostgreSQL containers.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;

public interface IPostgreDbModel extends IDbModel
{

	public DbCollection<? extends IPostgreContainer> getContainers();

}
