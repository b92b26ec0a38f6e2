/*
 * Attaches loaded columns and constraints to their owning tables in an EDB container. Both init
 * overloads cast the container to IEdbContainer and run a column pass, then a constraint pass. A
 * set of table names limits which tables receive children, and an empty set lets every table
 * through. The single-argument overload runs its passes only once per instance, guarded by the
 * inherited initialized flag. The map-based overload runs on every call and takes its names from
 * the TABLE entry.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.loader.initializers;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EdbTableInitializer extends AbstractContainerInitializer {

    private static final long serialVersionUID = 4176491277961336047L;

    @Override
    public void init(IContainer container) {
        // The passes run only on the first call; later calls only set the flag again.
        if ( !initialized ) {
            IEdbContainer pContainer = (IEdbContainer) container;
            // An empty name set turns off filtering, so every table gets its columns and
            // constraints.
            initColumns(pContainer.getTables(), pContainer.getColumns(), new HashSet<String>());
            initConstraints(pContainer.getTables(), pContainer.getConstraints(), new HashSet<>());
        }
        initialized = true;
    }

    @Override
    public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> containsMap) {
        IEdbContainer pContainer = (IEdbContainer) container;
        // The map must hold a TABLE entry, because a null set would fail at the isEmpty check
        // inside each pass. The flag is neither read nor set here.
        initColumns(pContainer.getTables(), pContainer.getColumns(), containsMap.get(DatabaseObjectType.TABLE));
        initConstraints(pContainer.getTables(), pContainer.getConstraints(), containsMap.get(DatabaseObjectType.TABLE));
    }

    /**
     * Hands each constraint to the table named by its getTableName, within the optional name
     * filter.
     */
    private void initConstraints(DbModelCollection<? extends IPostgreTable> tables, DbModelCollection<? extends IPostgreConstraint> constraints, Set<String> tableNames) {
        // add constraints to tables
        for (IPostgreConstraint constraint : constraints.values()) {

            // Example: with tableNames {"orders"}, a constraint on "items" is skipped, while one
            // on "orders" goes on to the lookup below.
            if ( !tableNames.isEmpty() && !tableNames.contains(constraint.getTableName())) {
                continue;
            }

            // A constraint whose table is not in the collection is dropped without error.
            if ( tables.containsKey(constraint.getTableName()) ) {
                tables.get(constraint.getTableName()).addConstraint(constraint);
            }
        }
    }

    /**
     * Same matching as initConstraints, applied to columns: filter by table name first, then
     * attach only if the table exists.
     */
    private void initColumns(DbModelCollection<? extends IPostgreTable> tables, DbModelCollection<? extends IPostgreColumn> columns, Set<String> tableNames) {
        // add columns to tables
        for (IPostgreColumn column : columns.values()) {
            if ( !tableNames.isEmpty() && !tableNames.contains(column.getTableName())) {
                continue;
            }

            if( tables.containsKey(column.getTableName()) ) {
                tables.get(column.getTableName()).addColumn(column);
            }
        }
    }
}
