/*
 * Keeps the active column filters, at most one per column name, ordered by column name through
 * FilteredColumn's comparison. Adding a filter first clears any filter on the same column, and
 * callers read the filters as a copied list.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class FilterProvider {

    private final TreeSet<FilteredColumn> filteredColumns;

    public FilterProvider() {
        filteredColumns = new TreeSet<>();
    }

    public List<FilteredColumn> getFilteredColumns() {
        // A fresh list each call, so callers can change it without touching the stored filters.
        return new ArrayList<>(filteredColumns);
    }

    public void addFilteredColumn(FilteredColumn column) {
        // This removal must come first: the set compares by column name only, so adding a second
        // filter for a name already present would be ignored and the old filter kept.
        removeFilterOnColumn(column.columnName);
        filteredColumns.add(column);
    }

    public void removeFilterOnColumn(String columnName) {
        // Objects.equals also matches a null column name.
        filteredColumns.removeAll(filteredColumns.stream().filter(fc -> Objects.equals(fc.columnName, columnName)).collect(Collectors.toList()));
    }

}
