/*
 * Holds one column filter: the column's name and bind-variable replacement, read from the column
 * when built, plus the bind value and its text form.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.filter;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;

public class FilteredColumn implements Comparable<FilteredColumn> {

    public final String columnName;

    public final String textValue;

    public final String bindVariableReplacement;

    public final Object bindValue;

    public FilteredColumn(IDataModelViewerColumn column, Object bindValue, String textValue) {
        columnName = column.getName();
        bindVariableReplacement = column.getCellDetailsProvider().getBindVariableReplacement();
        this.bindValue = bindValue;
        this.textValue = textValue;
    }

    /**
     * Compares by column name alone, so in a sorted set two filters on the same column count as
     * one element, whatever their values.
     */
    @Override
    public int compareTo(FilteredColumn o) {
        return columnName.compareTo(o.columnName);
    }

}
