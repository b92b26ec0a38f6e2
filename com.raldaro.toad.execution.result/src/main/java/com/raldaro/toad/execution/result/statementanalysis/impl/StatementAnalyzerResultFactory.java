/*
 * Builds a StatementAnalyzerResult from a full list of result-set columns and the chosen
 * row-identifying columns by deriving the subsets the result stores. Each subset keeps the input's
 * order. The editable list comes from EditableResultSetColumnsProvider, the nullable list is drawn
 * from the editable one, and the table-mapped and table-column lists are drawn directly from the
 * full list.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;
import com.raldaro.toad.execution.result.statementanalysis.select.EditableResultSetColumnsProvider;
import com.raldaro.toad.model.IQueryable;

import java.util.List;
import java.util.stream.Collectors;

public class StatementAnalyzerResultFactory {

    private final IQueryable source;

    private final List<IResultSetColumn> resultSetColumns;
    private final List<IResultSetColumn> rowIdentificationColumns;

    public StatementAnalyzerResultFactory(IQueryable source,
            List<IResultSetColumn> resultSetColumns,
            List<IResultSetColumn> rowIdentificationColumns) {
        this.source = source;
        this.resultSetColumns = resultSetColumns;
        this.rowIdentificationColumns = rowIdentificationColumns;
    }

    public StatementAnalyzerResult createStatementAnalyzerResult() {
        EditableResultSetColumnsProvider provider = new EditableResultSetColumnsProvider();
        // Only columns the provider returns that also report isEditable are kept.
        List<IEditableResultSetColumn> editableColumns = provider.getEditableColumns(resultSetColumns).stream()
                .filter(IResultSetColumn::isEditable)
                .collect(Collectors.toList());

        List<IEditableResultSetColumn> nullableColumns = editableColumns.stream()
                .filter(this::isNullable)
                .collect(Collectors.toList());

        // Unlike editableColumns, this keeps every editable-typed column that has an underlying
        // table column, whether or not it reports isEditable.
        List<IEditableResultSetColumn> tableMappedResultSetColumns = resultSetColumns.stream()
                .filter(rsColumn -> rsColumn instanceof IEditableResultSetColumn)
                .map(rsColumn -> (IEditableResultSetColumn) rsColumn)
                .filter(editableResultSetColumn -> editableResultSetColumn.getColumn() != null)
                .collect(Collectors.toList());

        List<IResultSetColumn> tableColumns = resultSetColumns.stream()
                .filter(this::isTableColumn)
                .collect(Collectors.toList());

        return new StatementAnalyzerResult(source, resultSetColumns, editableColumns, rowIdentificationColumns,
                nullableColumns, tableMappedResultSetColumns, tableColumns);
    }

    private boolean isNullable(IEditableResultSetColumn rsColumn) {
        // Calls getColumn() without a null check, so each column in editableColumns must have an
        // underlying column or this throws NullPointerException.
        return rsColumn.getColumn().isNullable();
    }

    private boolean isTableColumn(IResultSetColumn col) {
        // Only columns whose select item type is TABLE_COLUMN count; any other type, including
        // null, is rejected.
        if (col.getType() == SelectItemType.TABLE_COLUMN) {
            return true;
        }
        return false;
    }
}
