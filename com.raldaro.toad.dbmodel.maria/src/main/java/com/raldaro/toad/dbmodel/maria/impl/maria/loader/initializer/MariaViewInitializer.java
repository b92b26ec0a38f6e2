/*
 * Attaches column records to the views that own them, matching each column by its table name.
 * Before a column is added, it is cleared of data type, default value and comment, and its
 * nullability is set to true. The single-argument init runs once behind the initialized flag, with
 * no name filter. The filtered form runs on every call and is limited to the names listed under
 * VIEW.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Container's views initializer 
 *
 */
public class MariaViewInitializer extends AbstractContainerInitializer {

    private static final long serialVersionUID = -652428983965152458L;

    /**
     * 
     * @param container the container where initializes the view
     */
    @Override
    public void init(IContainer container) {
        if (!initialized) {
            IMariaContainer parent = (IMariaContainer)container; 
            // An empty set means no filter, so every view in the container is filled.
            initColumns(parent.getViews(), parent.getColumns(), new HashSet<String>());
        }
        initialized = true;
    }
    
    @Override
    public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> chNameObjects) {
        IMariaContainer parent = (IMariaContainer)container; 
        // This path ignores the initialized flag, so each call adds the matching columns to the
        // view column lists again.
        initColumns(parent.getViews(), parent.getColumns(), chNameObjects.get(DatabaseObjectType.VIEW));
    }    

    private void initColumns(DbModelCollection<? extends IMySqlView> views, DbModelCollection<? extends IMySqlColumn> columns, Set<String> viewsNames) {
        for (IMySqlColumn column : columns.values()) {
            // Example: with names {v_sales}, only columns whose table name is v_sales pass. With
            // an empty set, every column is tested against the views.
            if (viewsNames.isEmpty() || viewsNames.contains(column.getTableName())) {
                // A column becomes a view column only if its table name is a view key, so table
                // columns in the same collection are skipped. The column object is changed in
                // place, so the same instance in the container's column collection loses these
                // values too.
                if (views.containsKey(column.getTableName())) {
                    ((MySqlColumn)column).setDataType(null);
                    ((MySqlColumn)column).setIsNullable(new Boolean(true));
                    ((MySqlColumn)column).setDefaultValue(null);
                    ((MySqlColumn)column).setComment(null);
                    views.get(column.getTableName()).getViewColumns().add(column);
                }
            }
        }
    }
}
