/*
 * Filters a column list down to the columns that dispatch to the editable visit overload, keeping
 * their order. Columns that reach the plain overload are dropped, since that overload does
 * nothing.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.execution.result.statementanalysis.IEditableResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumnVisitor;

import java.util.ArrayList;
import java.util.List;

public class EditableResultSetColumnsProvider implements IResultSetColumnVisitor, IEditableResultSetColumnVisitor {

    private final List<IEditableResultSetColumn> editableResultSetColumns = new ArrayList<>();

    @Override
    public void visit(final IEditableResultSetColumn editableResultSetColumn) {
        this.editableResultSetColumns.add(editableResultSetColumn);
    }

    @Override
    public void visit(final IResultSetColumn resultSetColumn) {
        //nothing to do
    }

    public List<IEditableResultSetColumn> getEditableColumns(final List<IResultSetColumn> resultSetColumns) {
        // Clearing first keeps repeated calls from mixing results, but the returned list is this
        // field itself, so a later call empties and refills a list an earlier caller may still
        // hold.
        this.editableResultSetColumns.clear();
        for (final IResultSetColumn resultSetColumn : resultSetColumns) {
            resultSetColumn.accept(this);
        }
        return this.editableResultSetColumns;
    }
}
