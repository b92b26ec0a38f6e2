/*
 * Attaches a container's columns, indexes, constraints and partitions to the tables that own them,
 * matching each child to a table by its table name. Both init methods cast the container to
 * IMariaContainer and run the same four passes. The single-argument form runs them on its first
 * call only and then sets the initialized flag. The filtered form runs them on every call and
 * limits them to the table names listed under TABLE. Each pass skips a child whose table is
 * missing from the table collection or is not a MySqlTable.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Container's tables initializer
 *
 */
public class MariaTableInitializer extends AbstractContainerInitializer {

    private static final long serialVersionUID = 4176491277961336047L;

    /**
     * Initialize tables inside the container
     * 
     * @param container the container to initialize
     */
    @Override
    public void init(IContainer container) {
        // Each pass gets a new empty set, and every helper treats an empty set as "accept all
        // tables". The guard makes later calls no-ops, so children loaded after the first call are
        // not attached here.
        if (!initialized) {            
            IMariaContainer parent = (IMariaContainer)container;   
            initColumns(parent.getTables(), parent.getColumns(), new HashSet<String>());
            initIndexes(parent.getTables(), parent.getIndexes(), new HashSet<String>());
            initConstraints(parent.getTables(), parent.getConstraints(), new HashSet<String>());
            initPartitions(parent.getTables(), parent.getTablePartitions(), new HashSet<String>());
        }
        initialized = true;
    } 
    
    @Override
    public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> chNameObjects) {
        IMariaContainer parent = (IMariaContainer)container;
        // This path neither reads nor sets the initialized flag. All four passes filter by the
        // TABLE entry, because each child is matched on the name of the table that owns it, not on
        // its own name.
        initColumns(parent.getTables(), parent.getColumns(), chNameObjects.get(DatabaseObjectType.TABLE));
        initConstraints(parent.getTables(), parent.getConstraints(), chNameObjects.get(DatabaseObjectType.TABLE));
        initIndexes(parent.getTables(), parent.getIndexes(), chNameObjects.get(DatabaseObjectType.TABLE));
        initPartitions(parent.getTables(), parent.getTablePartitions(), chNameObjects.get(DatabaseObjectType.TABLE));
    }    

    private void initConstraints(DbModelCollection<? extends IMySqlTable> tables, 
            DbModelCollection<? extends IMySqlConstraint> constraints, Set<String> constraintsNames) {
        for (IMySqlConstraint constraint : constraints.values()) {
            // Example: with names {orders}, a constraint on table orders is kept and one on items
            // is skipped. With an empty set, both are kept.
            if (constraintsNames.isEmpty() || constraintsNames.contains(constraint.getTableName())) {
                // A constraint whose table is not in the collection is dropped without error.
                if (tables.containsKey(constraint.getTableName())) {
                    IMySqlTable table = tables.get(constraint.getTableName());
                    // Only the concrete MySqlTable has the add and set methods, so a table of any
                    // other IMySqlTable type is left unchanged.
                    if (table instanceof MySqlTable) {
                        ((MySqlTable) table).addConstraint(constraint);
                    }
                }
            }
        }
    }

    private void initIndexes(DbModelCollection<? extends IMySqlTable> tables, 
            DbModelCollection<? extends IMySqlIndex> indexes, Set<String> indexesNames) {
        // Uses the same filter-then-lookup steps as the constraint pass and adds each kept index
        // to its table.
        for (IMySqlIndex index : indexes.values()) {
            if (indexesNames.isEmpty() || indexesNames.contains(index.getTableName())) {
                if (tables.containsKey(index.getTableName())) {
                    IMySqlTable table = tables.get(index.getTableName());
                    if (table instanceof MySqlTable) {
                        ((MySqlTable) table).addIndex(index);
                    }
                }
            }
        }
    }

    private void initColumns(DbModelCollection<? extends IMySqlTable> tables, 
            DbModelCollection<? extends IMySqlColumn> columns, Set<String> columnsNames) {
        // Columns are added in the iteration order of the column collection, and that order is the
        // column order each table receives.
        for (IMySqlColumn column : columns.values()) {
            if (columnsNames.isEmpty() || columnsNames.contains(column.getTableName())) {
                if (tables.containsKey(column.getTableName())) {
                    IMySqlTable table = tables.get(column.getTableName());
                    if (table instanceof MySqlTable) {
                        ((MySqlTable) table).addColumn(column);
                    }
                }
            }
        }
    }
    
    /**
     * Partitions arrive in a DbCollection rather than a DbModelCollection. setPartitions is called
     * once for each kept partition object, in the collection's iteration order.
     */
    private void initPartitions(DbModelCollection<? extends IMySqlTable> tables, DbCollection<? extends IMySqlPartition> partitions, Set<String> partitionsNames) {
        for (IMySqlPartition partition : partitions.values()) {
            if (partitionsNames.isEmpty() || partitionsNames.contains(partition.getTableName())) {
                if (tables.containsKey(partition.getTableName())) {
                    IMySqlTable table = tables.get(partition.getTableName());
                    if (table instanceof MySqlTable) {
                        ((MySqlTable) table).setPartitions(partition);
                    }
                }
            }
        }
    }
}
