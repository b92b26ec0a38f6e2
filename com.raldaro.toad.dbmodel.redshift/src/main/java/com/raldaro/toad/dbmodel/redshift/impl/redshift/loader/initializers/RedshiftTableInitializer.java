/*
 * Attaches each loaded column of a Postgre-style container to the table named by the column's
 * table name, optionally limited to a set of table names. The one-argument init works only once,
 * guarded by the inherited initialized flag, and passes an empty filter that means all tables. The
 * filtered init runs on every call.
 */
package com.raldaro.toad.dbmodel.redshift.impl.redshift.loader.initializers;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RedshiftTableInitializer extends AbstractContainerInitializer {

    private static final long serialVersionUID = 4176491277961336047L;

    @Override
    public void init(final IContainer cont) {
        if (!initialized) {
            IPostgreContainer container = (IPostgreContainer) cont;
            // An empty set makes initColumns accept every column.
            initColumns(container.getTables(), container.getColumns(), new HashSet<String>());
        }
        // Set on every call, so only the first call does any work.
        initialized = true;
    }

    @Override
    public void init(final IContainer cont, final ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter) {
        IPostgreContainer container = (IPostgreContainer) cont;
        // This path neither checks nor sets initialized.
        initColumns(container.getTables(), container.getColumns(), namesFilter.get(DatabaseObjectType.TABLE));
    }

    private void initColumns(final DbModelCollection<? extends IPostgreTable> tables,
            final DbModelCollection<? extends IPostgreColumn> columns, final Set<String> namesFilter) {
        for (IPostgreColumn column : columns.values()) {
            // Example: with the filter {orders}, a column of table orders passes and a column of
            // table items is skipped; with an empty filter both pass.
            if (namesFilter.isEmpty() || namesFilter.contains(column.getTableName())) {
                // A column whose table name has no entry in the tables collection stays
                // unattached.
                if (tables.containsKey(column.getTableName())) {
                    IPostgreTable table = tables.get(column.getTableName());
                    table.addColumn(column);
                }
            }
        }

    }

}
