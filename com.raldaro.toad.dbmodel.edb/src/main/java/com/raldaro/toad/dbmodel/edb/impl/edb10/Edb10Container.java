/*
 * Extends the EnterpriseDB container with a collection of table partitioning extensions. The
 * collection is tied to the container's tables and can be reached directly or through the
 * type-based getCollection lookup. Table loading in this container is given an
 * Edb10TableInitializer.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.edb.api.edb10.database.IEdb10Container;
import com.raldaro.toad.dbmodel.edb.api.edb10.database.IEdb10DbModel;
import com.raldaro.toad.dbmodel.edb.impl.edb.EdbContainer;
import com.raldaro.toad.dbmodel.edb.impl.edb10.loader.initializers.Edb10TableInitializer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;

/**
 * Implementation of EnterpriseDB10 database container
 *
 */
public class Edb10Container extends EdbContainer implements IEdb10Container {
    private static final long serialVersionUID = 3220943552923132740L;

    /**
     * Created by a field initializer, which runs after the super constructor returns and before
     * the constructor body, so it already exists when it is registered with the tables below.
     */
    private final DbModelCollection<IPostgrePartitioningTableExtension> partitionings = 
            new DbModelCollection<IPostgrePartitioningTableExtension>(this, DatabaseObjectType.TABLE_PARTITIONING);
    
    /**
     * Full-argument constructor
     *
     * @param name Name of the container
     * @param dbModel Database model owning the container
     */
    public Edb10Container(String name, IDbModel dbModel) {
        super(name, dbModel);
        // Links partitionings to the table collection reached via getTables as a dependent
        // collection, then installs the EnterpriseDB 10 table initializer on that same collection.
        getTables().setDependentCollections(this.partitionings);
        getTables().setContainerInitializers(new Edb10TableInitializer());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEdb10DbModel getDbModel() {
        return (IEdb10DbModel) super.getDbModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DbModelCollection<IPostgrePartitioningTableExtension> getPartitionings() {
        return partitionings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DbModelCollection<?> getCollection(DatabaseObjectType type) {
        // Verify
        if (type == null) {
            throw new IllegalArgumentException("Null type");
        }

        // Dispatch
        switch (type)  {
            // Only TABLE_PARTITIONING is resolved here; any other type, for example SYNONYM, goes
            // to the EnterpriseDB container's own lookup.
            case TABLE_PARTITIONING: return getPartitionings();
            default: return super.getCollection(type);
        }
    }
    
}
