/*
 * Narrows getDbModel to return IPostgre10DbModel and adds a collection of partitioning table
 * extensions, on top of what IPostgre96Container offers.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre10.database;

import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.IPostgre10DbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre96.database.IPostgre96Container;

public interface IPostgre10Container extends IPostgre96Container
{
    @Override
    IPostgre10DbModel getDbModel();

    DbModelCollection<IPostgrePartitioningTableExtension> getPartitionings();
}
