/*
 * Builds the SQL that reloads a result grid: the base select of the script gets a WHERE built from
 * the filter action and any active column filters, an ORDER BY from the sort columns, and a LIMIT
 * when the fetch limit preference is on. An empty script is returned unchanged, and when no base
 * select is found the result is an empty string.
 */
package com.raldaro.toad.ui.editor.sql;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.api.filter.WhereConditionCreator;
import com.raldaro.toad.ui.execution.result.multipledatamodel.filter.FilterProvider;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class GridDataSelectStatement {
    private static final String WHERE_KEYWORD = " WHERE ";
    private static final String ORDER_BY_KEYWORD = "ORDER BY";

    private final String selectScript;
    private final FilterAction whereValue;
    private final List<SortColumn> sortColumns;
    private final ITextHelper textHelper;
    private final String baseSelect = null;
    private final IEdgePreferences preferences;
    /**
     * Columns mapped to false are sorted as text through CAST(... AS CHAR); columns missing from
     * the map are sorted as they are.
     */
    private final Map<SortColumn, Boolean> sortColumnSupportsOrdering;
    private final BaseSelectCreator baseSelectCreator;
    private final Optional<FilterProvider> filterProvider;

    private final WhereConditionCreator conditionCreator;

    public GridDataSelectStatement(final String selectScript, final FilterAction whereValue, final List<SortColumn> sortColumns,
            final ITextHelper textHelper, final IEdgePreferences preferences, final Map<SortColumn, Boolean> sortColumnSupportsOrdering,
            final BaseSelectCreator baseSelectCreator, final Optional<FilterProvider> filterProvider, final WhereConditionCreator conditionCreator) {
        this.whereValue = whereValue;
        this.sortColumns = sortColumns;
        this.textHelper = textHelper;
        this.selectScript = selectScript;
        this.preferences = preferences;
        this.sortColumnSupportsOrdering = sortColumnSupportsOrdering;
        this.baseSelectCreator = baseSelectCreator;
        this.filterProvider = filterProvider;
        this.conditionCreator = conditionCreator;
    }

    public String create() {
        if (Str.isEmpty(selectScript)) {
            return selectScript;
        } 
        return createSelect(getBaseSelect());
    }

    private String getBaseSelect() {
        return (baseSelect == null) ? baseSelectCreator.getBaseSelect().orElse(null) : baseSelect;
    }

    /**
     * True when the filter text is non-empty or the filter provider has any filtered column; an
     * absent provider counts as no column filtering.
     */
    private boolean shouldAppendToWhere(final FilterAction filterAction, final Optional<FilterProvider> filterProvider) {
        return (!filterAction.getFilter().isEmpty() || columnFilteringActive(filterProvider)) ? true : false;
    }

    private boolean columnFilteringActive(final Optional<FilterProvider> filterProvider) {
        return filterProvider.map(fp -> !fp.getFilteredColumns().isEmpty()).orElse(false);
    }

    private String createSelect(final String select) {
        if (select == null) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        // The base select is trimmed so the appended clauses join it with single spaces.
        sb.append(select.trim());

        if (shouldAppendToWhere(whereValue, filterProvider)) {
            sb.append(WHERE_KEYWORD);
            sb.append(conditionCreator.createWhereConditions(whereValue, filterProvider, false));
        }

        if (!sortColumns.isEmpty()) {
            final StringBuilder orderBy = new StringBuilder();
            // Each column adds ", " before its name, so the loop leaves a leading comma; columns a
            // and b with direction texts d1 and d2 give ", a d1, b d2" before quoting.
            for (final SortColumn column : sortColumns) {
                orderBy.append(", ");
                final String columnName = textHelper.makeQuoted(column.getColumnName());
                final Boolean supportsOrdering = sortColumnSupportsOrdering.get(column);
                if (supportsOrdering != null && supportsOrdering == false) {
                    orderBy.append(String.format("CAST(%s AS CHAR)", columnName));
                } else {
                    orderBy.append(columnName);
                }
                orderBy.append(new StringBuilder(" ").append(column.getDescText()).toString());
            }
            // Replacing the first character, the leading comma, with ORDER BY turns ", a d1, b d2"
            // into "ORDER BY a d1, b d2".
            sb.append(' ').append(orderBy.replace(0, 1, ORDER_BY_KEYWORD).toString());
        }
        // The LIMIT goes last, after WHERE and ORDER BY.
        if (preferences.isFetchLimitEnabled()) {
            sb.append(" LIMIT ").append(preferences.getFetchLimitValue());
        }
        return sb.toString();
    }
}
