/*
 * Chooses which data grid generator to use for a queryable. It holds the six constructor arguments
 * and passes them unchanged to the generator it builds. An IView gets the view generator, and any
 * other queryable gets the table generator.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.util.List;

public class DataGridSelectExecutableGeneratorFactory {

    private final IQueryable queryable;
    private final String whereFilterValue;
    private final List<SortColumn> sortColumns;
    private final IConnector connector;
    private final IEdgePreferences preferences;
    private final boolean hasIdentifiedRow;

    public DataGridSelectExecutableGeneratorFactory(IQueryable queryable, String whereFilterValue,
	    List<SortColumn> sortColumns, IConnector connector, IEdgePreferences preferences, boolean hasIdentifiedRow) {
	super();
	this.queryable = queryable;
	this.whereFilterValue = whereFilterValue;
	this.sortColumns = sortColumns;
	this.connector = connector;
	this.preferences = preferences;
	this.hasIdentifiedRow = hasIdentifiedRow;
    }

    /**
     * Each call builds a new generator, so the same factory can be called again and returns a
     * separate instance each time.
     */
    public AbstractDataGridSelectExecutableGenerator create() {
	if (isView()) {
	    return new DataGridSelectViewExecutableGenerator(queryable, whereFilterValue, sortColumns, connector, preferences, hasIdentifiedRow);
	}
	return new DataGridSelectTableExecutableGenerator(queryable, whereFilterValue, sortColumns, connector, preferences, hasIdentifiedRow);
    }

    /**
     * The choice rests only on the runtime type of queryable, checked with instanceof IView.
     */
    private boolean isView() {
	return queryable instanceof IView;
    }
}
