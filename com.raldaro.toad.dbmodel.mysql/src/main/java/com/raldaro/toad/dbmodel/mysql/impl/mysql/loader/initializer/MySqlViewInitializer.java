package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives each view the columns whose table name is the view's name. A view defines no column types,
 * defaults or comments, so those are cleared and the column is nullable.
 */
public class MySqlViewInitializer extends AbstractContainerInitializer {

	private static final long serialVersionUID = 2618250947190441587L;

	@Override
	public void init(IContainer container) {
		if (!initialized) {
			attach((IMySqlContainer) container, Collections.<String> emptySet());
		}
		// The flag is set only after attach returns, so a failure lets the next call try again.
		initialized = true;
	}

	/**
	 * Only the views named under VIEW get their columns; an empty set means every view.
	 */
	@Override
	public void init(IContainer container, ConcurrentHashMap<DatabaseObjectType, Set<String>> names) {
		attach((IMySqlContainer) container, names.get(DatabaseObjectType.VIEW));
	}

	private void attach(IMySqlContainer container, Set<String> viewNames) {
		// Table and view columns share one collection. Only columns whose table name is a loaded
		// view are taken, and the rest are left for the table initializer.
		for (IMySqlColumn column : container.getColumns().values()) {
			String viewName = column.getTableName();
			if (viewName == null || !viewNames.isEmpty() && !viewNames.contains(viewName)) {
				continue;
			}
			IMySqlView view = container.getViews().get(viewName);
			if (view != null) {
				// This cast requires the container's columns to be MySqlColumn. Any other
				// implementation throws ClassCastException.
				MySqlColumn viewColumn = (MySqlColumn) column;
				// The column from the container is changed in place, not copied.
				viewColumn.setDataType(null);
				viewColumn.setIsNullable(Boolean.TRUE);
				viewColumn.setDefaultValue(null);
				viewColumn.setComment(null);
				view.getViewColumns().add(viewColumn);
			}
		}
	}
}
