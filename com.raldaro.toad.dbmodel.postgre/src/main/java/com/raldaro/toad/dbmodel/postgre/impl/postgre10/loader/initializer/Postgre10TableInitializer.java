/*
 * Ties PostgreSQL 10 partitioning data into the loaded table model after the base table
 * initializer has run. Each partitioning extension in the container is attached to the table of
 * the same name. Every table whose partition-definition extension points back at that parent is
 * then registered as one of its partitions and dropped from the container's top-level table
 * collection. The one-argument form runs once per instance and covers all tables. The
 * name-filtered form runs on every call and handles only the partitionings named in the TABLE name
 * set.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.database.IPostgre10Container;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer.PostgreTableInitializer;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Postgre10TableInitializer extends PostgreTableInitializer {

  private static final long serialVersionUID = 4176491277961336047L;

  @Override
  public void init(IContainer container) {
    // The inherited flag makes repeat calls on the same instance do nothing.
    if (!initialized) {
      super.init(container);

      IPostgre10Container postgre10Container = (IPostgre10Container) container;
      // An empty name set means no filter, so every partitioning is processed.
      initPartitioning(postgre10Container.getTables(), postgre10Container.getPartitionings(), new HashSet<String>());
    }
    initialized = true;
  }

  @Override
  public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> names) {
    super.init(container, names);

    IPostgre10Container postgre10Container = (IPostgre10Container) container;
    initPartitioning(postgre10Container.getTables(), postgre10Container.getPartitionings(), names.get(DatabaseObjectType.TABLE));
  }

  private void initPartitioning(DbModelCollection<? extends IPostgreTable> tableMap, DbModelCollection<? extends IPostgrePartitioningTableExtension> partitionMap, Set<String> names) {
    Set<String> tablesToRemove = new HashSet<>();

    Collection<? extends IPostgrePartitioningTableExtension> partitionings = partitionMap.values();
    for (IPostgrePartitioningTableExtension partitionExtension : partitionings) {
      // With an empty set all partitionings are handled; otherwise only those whose name was
      // requested.
      if (names.isEmpty() || names.contains(partitionExtension.getName())) {
        if (tableMap.containsKey(partitionExtension.getName())) {
          IPostgreTable partitionTable = tableMap.get(partitionExtension.getName());
          partitionTable.addExtension(partitionExtension);
        }
        // Iterates over a snapshot array, and removals wait until the end, so the table collection
        // is not changed while either loop is still reading it.
        for (IPostgreTable table : tableMap.values().toArray(new IPostgreTable[0])) {
          IPostgrePartitionDefinitionTableExtension partitionDefinitionExtension = table.getExtension(IPostgrePartitionDefinitionTableExtension.class);
          if (partitionDefinitionExtension != null) {
            IDbObjectReference partitionTableRef = partitionDefinitionExtension.getParentTable();
            // A reference with no container name matches a parent in any container; e.g. a table
            // whose parent reference is named "measurements" with no container is added to the
            // "measurements" partitioning and marked for removal.
            if (partitionExtension.getName().equals(partitionTableRef.getName()) && (partitionTableRef.getContainerName() == null || partitionTableRef.getContainerName().equals(table.getContainer().getName()))) {
              partitionExtension.addPartitionDefinition(table);
              tablesToRemove.add(table.getName());
            }
          }
        }
      }
    }
    // Partition tables leave the top-level collection and stay reachable only through their
    // parent's partitioning extension.
    tablesToRemove.forEach(tableName -> tableMap.remove(tableName));
  }

}
