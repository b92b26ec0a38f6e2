/*
 * Builds the SELECT Executable that fills a data grid for one database object.
 * createSelectExecutable looks up the platform extension for the connector's platform and has the
 * subclass produce the base statement. It appends the fetch limit and, when a filter or any sort
 * column applies, rebuilds the source through GridDataSelectStatement. Subclasses supply the base
 * statement and the fallback sort columns used when the platform demands ordered limit/offset
 * queries.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.editor.sql.BaseSelectCreator;
import com.raldaro.toad.ui.editor.sql.GridDataSelectStatement;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.api.filter.WhereConditionCreator;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public abstract class AbstractDataGridSelectExecutableGenerator {

    private final String whereFilterValue;
    private final List<SortColumn> sortColumns;
    private final IConnector connector;
    private final IEdgePreferences preferences;
    protected final IQueryable queryable;
    protected final boolean hasIdentifiedRow;

    public AbstractDataGridSelectExecutableGenerator(IQueryable queryable, String whereFilterValue,
            List<SortColumn> sortColumns, IConnector connector, IEdgePreferences preferences, boolean hasIdentifiedRow) {
        this.queryable = queryable;
        this.whereFilterValue = whereFilterValue;
        this.sortColumns = sortColumns;
        this.connector = connector;
        this.preferences = preferences;
        this.hasIdentifiedRow = hasIdentifiedRow;
    }

    protected abstract Executable getSelectStatement(IDatabasePlatformExtension platformExtension);

    /**
     * Implementations return the fallback sort columns and may record in the given map whether
     * each returned column's type supports ordering; the same map is handed to
     * GridDataSelectStatement.
     */
    protected abstract List<SortColumn> getUniqueSortCols(Map<SortColumn, Boolean> sortColumnSupportsOrdering);

    public Executable createSelectExecutable() {

	IDatabasePlatformExtension platformExtension = DatabasePlatformExtensionRegistry.getInstance().getExtension(connector.getPlatform());

	Executable executable = getSelectStatement(platformExtension);
	// The limit is appended first, so any filter or sort rewrite below starts from source that
	// already ends in the LIMIT clause.
	executable.setSource(appendLimitToQuery(executable.getSource()));

	List<SortColumn> newSortColumns = sortColumns;
	Map<SortColumn, Boolean> sortColumnSupportsOrdering = new HashMap<>();
	// The fallback applies only when the caller gave no sort columns and the platform requires
	// ordering for limit/offset queries; otherwise the map stays empty.
	if (newSortColumns.isEmpty() && platformExtension.isRequiredToOrderLimitOffsetQuery()) {
	    newSortColumns = getUniqueSortCols(sortColumnSupportsOrdering);
	}

	// With neither a filter value nor any sort column, the limited base query is kept as it is.
	if (!Str.isEmpty(whereFilterValue) || !newSortColumns.isEmpty()) {
	    GridDataSelectStatement selectWithWhere =
		    new GridDataSelectStatement(executable.getSource(), new FilterAction(whereFilterValue),
			    newSortColumns, connector.getTextHelper(), preferences, sortColumnSupportsOrdering,
			    new BaseSelectCreator(executable.getSource(), connector.getLanguage()), Optional.empty(),
			    new WhereConditionCreator(connector.getTextHelper()));
	    executable.setSource(selectWithWhere.create());
	}

	// Tags the executable with the queryable's scope name under the CONVERSION_SCOPE_NAME key.
	executable.setMetadata("CONVERSION_SCOPE_NAME", queryable.getScopeName());

	return executable;
    }

    /**
     * Example: with the fetch limit enabled and set to 500, "SELECT * FROM t" becomes "SELECT *
     * FROM t LIMIT 500"; with it disabled the query is returned unchanged.
     */
    String appendLimitToQuery(String query) {
	if (preferences.isFetchLimitEnabled()) {
	    return query + " LIMIT " + preferences.getFetchLimitValue();
	}
	return query;
    }
}
