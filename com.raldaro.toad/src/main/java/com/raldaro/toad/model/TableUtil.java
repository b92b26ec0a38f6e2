/*
 * Static helpers over SQL tables: choosing the columns that identify a row, finding tables linked
 * by references, and classifying JDBC binary types. getColumns tries the primary key, then the
 * narrowest unique constraint without nullable columns, then falls back to all columns. Parent and
 * child lookups run a named metadata query through the connector and resolve each returned schema
 * and table name back to model objects.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.detail.IQueryableDetail;
import com.raldaro.toad.model.detail.ISqlTableDetail;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableUtil {

    /**
     * Returns true at the first nullable column; an empty collection gives false, so a constraint
     * that matches no table column still passes this test.
     */
    private static boolean containsNullableColumn( IDboCollection<ISqlColumn> constraintColumns ) {
        for (ISqlColumn column : constraintColumns) {
            if (column.isNullable()) {
                return true;
            }
        }
        return false;
    }

    private static IDboCollection<ISqlColumn> findUniqueConstraintColumns( IUniqueConstraint uniqueConstraint,
                                                                           ISqlTableDetail tableDetail ) {
        return getUniqueConstraintColumns( uniqueConstraint, tableDetail );
    }

    private static IDboCollection<IColumn> getAllTableColumns( IQueryableDetail tableProvider ) {
        return (IDboCollection<IColumn>) tableProvider.getColumns();
    }

    /**
     * Runs without progress reporting; an interruption yields an empty set instead of propagating.
     */
    public static Set<ISqlTable> getChildTables( ISqlTable table ) {
        try {
            return getChildTables( table, ProgressWatcher.NULL_PROGRESS_WATCHER );
        } catch (InterruptedException e) {
            return Collections.emptySet();
        }

    }

    public static Set<ISqlTable> getChildTables( ISqlTable table, ProgressWatcher progressWatcher ) throws InterruptedException {
        return getRefTables( table, "CHILD_TABLES", progressWatcher );
    }

    public static IDboCollection<? extends IColumn> getColumns( IQueryable queryable ) {
        if (queryable instanceof ISqlTable) {
            ISqlTable table = (ISqlTable) queryable;
            ISqlTableDetail tableDetail = table.getDetail();

            IUniqueConstraint primaryKey = tableDetail.getPrimaryKey();
            if (primaryKey != null && primaryKey.isApplicable()) {
                // A primary key with no known column names is loaded first, so that the filter has
                // names to match against.
                if (primaryKey.getColumnNames().size() == 0) {
                    primaryKey.load( LoadType.LOAD );
                }
                // An applicable primary key wins even if its filtered collection is empty; no
                // fallback is tried in that case.
                return findUniqueConstraintColumns( primaryKey, tableDetail );
            }
            /* we don't have a primary key, use the first non pk unique constraint without nullable columns
             * that has matching columns.*/
            for (IUniqueConstraint uniqueKey : getUniqueConstraints( tableDetail )) {

                IDboCollection<ISqlColumn> columns = findUniqueConstraintColumns( uniqueKey, tableDetail );
                // Constraints arrive sorted by column count, so the first with matching columns is
                // the narrowest. For example, with non-nullable UNIQUE(a,b) and UNIQUE(c), column
                // c is returned.
                if (columns.size() > 0) {
                    return columns;
                }
            }
            return getAllTableColumns( tableDetail );
        }
        // Any queryable that is not an ISqlTable gets its full column list.
        return getAllTableColumns( queryable.getDetail() );
    }

    public static Set<ISqlTable> getParentTables( ISqlTable table ) {
        try {
            return getParentTables( table, ProgressWatcher.NULL_PROGRESS_WATCHER );
        } catch (InterruptedException e) {
            return Collections.emptySet();
        }
    }

    public static Set<ISqlTable> getParentTables( ISqlTable table, ProgressWatcher progressWatcher ) throws InterruptedException {
        return getRefTables( table, "PARENT_TABLES", progressWatcher );

    }

    private static Set<ISqlTable> getRefTables( ISqlTable table, String query, ProgressWatcher progressWatcher ) throws InterruptedException {
        Set<ISqlTable> tables = new HashSet<>();

        IConnector cn = table.getConnector();
        QueryLibrary ql = cn.getQueryLibrary();
        // The query takes the parent's name and the table's name as its two positional parameters.
        Object[] params = { table.getParent().getName(), table.getName() };
        IExecutable cmd = new Executable( ql.getQuery( query ), params );

        // Fetched at background-loading priority with the caller's progress watcher.
        MetadataDataset ds = cn.getExecutorPool().fetchMetadata( cmd, ExecutorOperationPriority.BACKGROUD_LOADING, progressWatcher );

        while (ds.next()) {
            // Each row names a schema and a table. A row is skipped when its schema has no
            // container, when no table is found with the source table's type, or when it resolves
            // to a LoadingCollectionsObject.
            IDboContainer container = cn.getContainer( ds.getString( "schema" ) );
            if (container != null) {
                IDbo dbo = container.find( ds.getString( "table" ), true, table.getType() );
                if (dbo != null && !(dbo instanceof LoadingCollectionsObject)) {
                    // The tables are collected in a HashSet, so rows resolving to equal tables add
                    // only one entry.
                    tables.add( (ISqlTable) dbo );
                }
            }
        }
        return tables;
    }

    public static IDboCollection<ISqlColumn> getUniqueConstraintColumns( final IUniqueConstraint uniqueConstraint,
                                                                         final ISqlTableDetail tableDetail ) {
        // Keeps table columns whose name equals, case-sensitively, the first element of some
        // constraint column name entry. The constraint's names are read inside the predicate, not
        // captured when the filter is built.
        IDboCollection<ISqlColumn> filteredColumns = new FilteredCollection<>( (IDboCollection<ISqlColumn>) tableDetail.getColumns(), column -> {
            List<String[]> constraintColumnNames = uniqueConstraint.getColumnNames();
            for (String[] currentConstraintColumnPair : constraintColumnNames) {
                String currentConstraintColumnName = currentConstraintColumnPair[0];
                if (currentConstraintColumnName.equals( column.getName() )) {
                    return true;
                }
            }
            return false;
        } );
        return filteredColumns;
    }

    private static List<IUniqueConstraint> getUniqueConstraints( final ISqlTableDetail tableProvider ) {
        List<IUniqueConstraint> sortedConstraints = new ArrayList<>();
        for (IConstraint constraint : tableProvider.getConstraints()) {
            // Only applicable unique constraints are candidates; one with no column names is
            // loaded before its columns are matched.
            if (constraint instanceof IUniqueConstraint && constraint.isApplicable()) {
                IUniqueConstraint uniqueConstraint = (IUniqueConstraint) constraint;
                /* If we don't have any columns, load the constraint and move on. */
                if (uniqueConstraint.getColumnNames().size() == 0) {
                    uniqueConstraint.load( LoadType.LOAD );
                }
                IDboCollection<ISqlColumn> constraintColumns = TableUtil.getUniqueConstraintColumns( uniqueConstraint,
                                                                                                     tableProvider );
                // Constraints with any nullable column are excluded, so callers only see keys made
                // wholly of non-null columns.
                if (containsNullableColumn( constraintColumns )) {
                    // Ignore this constraint as we need to check for non null columns only.
                    continue;
                }
                sortedConstraints.add( (IUniqueConstraint) constraint );
            }
        }
        /* The unique constraint with the fewest columns is set as the first item in the list.*/
        Collections.sort( sortedConstraints, ( uniqueConstraint1, uniqueConstraint2 ) -> Integer.valueOf( uniqueConstraint1.getColumnNames().size() ).compareTo( uniqueConstraint2.getColumnNames().size() ) );
        // The list is sorted by column-name count ascending; Collections.sort is stable, so
        // constraints with equal counts keep their order from getConstraints.
        return sortedConstraints;

    }

    /**
     * Only BINARY, BLOB, LONGVARBINARY and VARBINARY from java.sql.Types count as binary; any
     * other code, e.g. Types.CLOB, returns false.
     */
    public static boolean isBinary( int dataType ) {
        switch (dataType) {
        case Types.BINARY:
        case Types.BLOB:
        case Types.LONGVARBINARY:
        case Types.VARBINARY:

            return true;
        default:
            return false;

        }

    }

}
