/*
 * Version 10 container: getDbModel is narrowed to the version 10 model, and it adds a collection
 * of table partitioning extensions.
 */
package com.raldaro.toad.dbmodel.edb.api.edb10.database;

import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;

public interface IEdb10Container extends IEdbContainer {

	@Override
	IEdb10DbModel getDbModel();

	DbModelCollection<IPostgrePartitioningTableExtension> getPartitionings();

}
