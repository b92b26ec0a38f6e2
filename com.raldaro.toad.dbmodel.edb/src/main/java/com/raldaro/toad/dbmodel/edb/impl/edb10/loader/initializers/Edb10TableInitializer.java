/*
 * Completes table initialization for EDB 10 schemas by linking partitionings to tables after the
 * inherited column and constraint work. A partitioning whose name matches a table is added to that
 * table as an extension. Every table whose partition definition names that partitioning as its
 * parent is added to it as a partition. Those partition tables are then removed from the table
 * collection. The full init runs once per instance, guarded by the initialized flag; the
 * name-filtered init repeats on every call and limits the work to the given table names.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader.initializers;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.edb10.database.IEdb10Container;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.initializers.EdbTableInitializer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * EDB 10 table initializer: besides columns and constraints it attaches each partitioning to its
 * partitioned table and moves the partitions out of the table map into that partitioning, like
 * the PostgreSQL 10 initializer does.
 */
public class Edb10TableInitializer extends EdbTableInitializer {

    private static final long serialVersionUID = -6254416520941049566L;

    @Override
    public void init(IContainer container) {
        if (!initialized) {
            super.init(container);
            IEdb10Container edbContainer = (IEdb10Container) container;
            // An empty name set means no filter, so every partitioning is processed.
            initPartitioning(edbContainer.getTables(), edbContainer.getPartitionings(), new HashSet<String>());
        }
        // Set even when the guard skipped the work, so any later call to this overload does
        // nothing.
        initialized = true;
    }

    @Override
    public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> names) {
        super.init(container, names);
        IEdb10Container edbContainer = (IEdb10Container) container;
        // Unlike the full init, this overload has no initialized guard, so each call links the
        // partitions again for the table names given.
        initPartitioning(edbContainer.getTables(), edbContainer.getPartitionings(), names.get(DatabaseObjectType.TABLE));
    }

    private void initPartitioning(DbModelCollection<? extends IPostgreTable> tables,
            DbModelCollection<? extends IPostgrePartitioningTableExtension> partitionings, Set<String> names) {
        Set<String> partitionTables = new HashSet<>();
        for (IPostgrePartitioningTableExtension partitioning : partitionings.values()) {
            // With a non-empty filter, a partitioning is skipped unless its name is listed; for
            // example, names {orders} processes only the partitioning named orders.
            if (!names.isEmpty() && !names.contains(partitioning.getName())) {
                continue;
            }
            if (tables.containsKey(partitioning.getName())) {
                tables.get(partitioning.getName()).addExtension(partitioning);
            }
            // The tables are copied to an array, and removals are held back until every
            // partitioning is done, so each partitioning is matched against the full table set.
            for (IPostgreTable table : tables.values().toArray(new IPostgreTable[0])) {
                IPostgrePartitionDefinitionTableExtension definition = table.getExtension(IPostgrePartitionDefinitionTableExtension.class);
                if (definition == null) {
                    continue;
                }
                IDbObjectReference parent = definition.getParentTable();
                // A parent without a container name matches a partitioned table of that name here.
                if (partitioning.getName().equals(parent.getName())
                        && (parent.getContainerName() == null || parent.getContainerName().equals(table.getContainer().getName()))) {
                    partitioning.addPartitionDefinition(table);
                    partitionTables.add(table.getName());
                }
            }
        }
        // Only now are the matched partitions taken out of the table collection; from here on they
        // are reachable only through their partitioning.
        partitionTables.forEach(tables::remove);
    }
}
