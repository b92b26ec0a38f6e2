/*
 * Gives the PostgreSQL container a collection of table partitionings and hooks it into how tables
 * are loaded. The constructor attaches the partitionings and the version 10 initializer to the
 * tables collection. getCollection hands out the same partitionings object for TABLE_PARTITIONING
 * and passes every other type to the parent. getDbModel narrows the model type.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.database;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.IPostgre10DbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.database.IPostgre10Container;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.initializer.Postgre10TableInitializer;

/**
 * Container of PostgreSQL 10: adds the partitionings, loaded with the tables, and the table
 * initializer that moves partitions under their partitioned table.
 */
public class Postgre10Container extends PostgreContainer implements IPostgre10Container {
    private static final long serialVersionUID = -8405329357306335618L;

    private final DbModelCollection<IPostgrePartitioningTableExtension> partitionings =
            new DbModelCollection<IPostgrePartitioningTableExtension>(this, DatabaseObjectType.TABLE_PARTITIONING);

    public Postgre10Container(String name, IDbModel dbModel) {
        super(name, dbModel);
        // Field initializers run after super(name, dbModel) returns, so partitionings is already
        // built when it is handed to the tables collection here.
        getTables().setDependentCollections(this.partitionings);
        getTables().setContainerInitializers(new AbstractContainerInitializer[]{new Postgre10TableInitializer()});
    }

    /**
     * The cast holds only when the model passed in implements IPostgre10DbModel, as
     * Postgre10DbModel does when it creates containers with itself.
     */
    @Override
    public IPostgre10DbModel getDbModel() {
        return (IPostgre10DbModel) super.getDbModel();
    }

    @Override
    public DbModelCollection<IPostgrePartitioningTableExtension> getPartitionings() {
        return partitionings;
    }

    /**
     * TABLE_PARTITIONING is answered before the parent lookup, so the parent never gets that type.
     */
    @Override
    public DbModelCollection<?> getCollection(DatabaseObjectType type) {
        if (type == DatabaseObjectType.TABLE_PARTITIONING) {
            return getPartitionings();
        }
        return super.getCollection(type);
    }
}
