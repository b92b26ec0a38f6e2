/*
 * View variant of the grid generator. Its base statement comes from the platform's view form of
 * getSelectStatement, which does not take the hasIdentifiedRow flag. It never supplies fallback
 * sort columns.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataGridSelectViewExecutableGenerator extends AbstractDataGridSelectExecutableGenerator {

    public DataGridSelectViewExecutableGenerator(IQueryable queryable, String whereFilterValue,
	    List<SortColumn> sortColumns, IConnector connector, IEdgePreferences preferences, boolean hasIdentifiedRow) {
	super(queryable, whereFilterValue, sortColumns, connector, preferences, hasIdentifiedRow);

    }

    /**
     * Returning an empty list means a view with no caller sort columns and no filter keeps only
     * the limited base query, even on platforms that require ordering. The map is left empty.
     */
    @Override
    protected List<SortColumn> getUniqueSortCols(Map<SortColumn, Boolean> sortColumnSupportsOrdering) {
	return Collections.emptyList();
    }

    @Override
    protected Executable getSelectStatement(IDatabasePlatformExtension platformExtension) {
	// The cast needs queryable to be an IView, which the factory checks before it picks this
	// class.
	return platformExtension.getSelectStatement((IView) queryable);
    }

}
