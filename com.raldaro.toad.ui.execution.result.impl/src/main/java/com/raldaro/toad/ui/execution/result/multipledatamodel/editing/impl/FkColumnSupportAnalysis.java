/*
 * Answers foreign-key questions about result columns by their index in the full column list. A
 * column reports foreign keys only when it also appears in the editable list, compared with
 * List.contains and therefore equals. Then it is cast and its own keys are read. Any other column
 * reports none. An index outside the list throws from List.get.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.ui.execution.result.editing.api.IFkColumnSupportAnalysis;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

class FkColumnSupportAnalysis implements IFkColumnSupportAnalysis {
    private final List<IResultSetColumn> columns;
    private final List<IEditableResultSetColumn> editableColumns;

    public FkColumnSupportAnalysis(List<IResultSetColumn> columns, List<IEditableResultSetColumn> editableColumns) {
        this.columns = columns;
        this.editableColumns = editableColumns;
    }

    @Override
    public boolean isFkColumn(int columnIndex) {
        IResultSetColumn column = columns.get(columnIndex);
        // The cast below is reached only for columns found in the editable list.
        if (editableColumns.contains(column)) {
            IEditableResultSetColumn editableResultSetColumn = ((IEditableResultSetColumn) column);
            return !editableResultSetColumn.getForeignKeys().isEmpty();
        }

        return false;
    }

    @Override
    public Collection<IForeignKey> getForeignKeys(int columnIndex) {
        IResultSetColumn column = columns.get(columnIndex);
        if (editableColumns.contains(column)) {
            IEditableResultSetColumn editableResultSetColumn = ((IEditableResultSetColumn) column);
            return editableResultSetColumn.getForeignKeys();
        }

        // Columns that are not editable get an immutable empty list.
        return Collections.emptyList();
    }

    @Override
    public int getColumnIndex(String colName) {
        // Linear, case-sensitive search that returns the first match. For names a, B, a, the name
        // "a" gives 0, "b" gives -1 and "B" gives 1.
        for (int i = 0; i < columns.size(); i++) {
            IResultSetColumn column = columns.get(i);
            if (column.getColumnName().equals(colName)) {
                return i;
            }
        }

        return -1;
    }
}
