/*
 * Builds a FilteredColumn for one model value of a viewer column, pairing the column with the
 * value's bind value and display text as given by that column's cell details provider.
 */
package com.raldaro.toad.ui.nebula;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.filter.FilteredColumn;

public class FilteredColumnProvider {

    private final IDataModelViewerColumn column;

    public FilteredColumnProvider(IDataModelViewerColumn column) {
        this.column = column;
    }

    public FilteredColumn getFilteredColumnDefinition(Object modelValue) {
        return new FilteredColumn(column, column.getCellDetailsProvider().getBindValue(modelValue), column
                .getCellDetailsProvider().getText(modelValue));
    }
}
