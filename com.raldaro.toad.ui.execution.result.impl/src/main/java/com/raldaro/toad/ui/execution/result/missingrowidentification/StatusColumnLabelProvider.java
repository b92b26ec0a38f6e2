/*
 * Gives the status text for each result set column in a column table, saying whether the dialog
 * controller already finds that column in the query.
 */
package com.raldaro.toad.ui.execution.result.missingrowidentification;

import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.select.EditableResultSetColumn;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Provider of status of columns information.
 *
 */
class StatusColumnLabelProvider extends ColumnLabelProvider {

    private final ResultSetModificationDialogController controller;

    StatusColumnLabelProvider(ResultSetModificationDialogController controller) {
        this.controller = controller;
    }

    @Override
    public String getText(Object element) {
        // Elements must be result set columns, because the cast fails on any other type.
        IResultSetColumn column = (IResultSetColumn) element;

        // Only editable columns can read "already in the query". Every other column reads "not in
        // the query", as does any column the controller does not find.
        if (column instanceof EditableResultSetColumn) {
            EditableResultSetColumn editableResultSetColumn = (EditableResultSetColumn) column;
            if (controller.isColumnInQuery(editableResultSetColumn.getColumn())) {
                return "already in the query";
            }
        }

        return "not in the query";
    }

}
