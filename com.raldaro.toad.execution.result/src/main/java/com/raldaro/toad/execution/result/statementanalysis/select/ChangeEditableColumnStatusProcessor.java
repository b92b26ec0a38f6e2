/*
 * Rebuilds a column list so that each column that dispatches to the editable visit overload is
 * replaced by a new editable copy, while other columns pass through unchanged and in order. The
 * result list is a field that is never cleared, so each changeEditable call on the same instance
 * appends to it and returns that same list.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.execution.result.statementanalysis.IEditableResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumnVisitor;

import java.util.ArrayList;
import java.util.List;

public class ChangeEditableColumnStatusProcessor implements IResultSetColumnVisitor, IEditableResultSetColumnVisitor {

    private final List<IResultSetColumn> result = new ArrayList<>();

    public List<IResultSetColumn> changeEditable(final List<IResultSetColumn> resultSetColumns) {
        for (final IResultSetColumn resultSetColumn : resultSetColumns) {
            resultSetColumn.accept(this);
        }
        return this.result;
    }

    @Override
    public void visit(final IEditableResultSetColumn editableResultSetColumn) {
        // Copies the model column, type and foreign keys but forces the editable flag to true,
        // whatever the source column's flag was.
        this.result.add(new EditableResultSetColumn(true, editableResultSetColumn.getColumn(), editableResultSetColumn.getType(), editableResultSetColumn.getForeignKeys()));
    }

    @Override
    public void visit(final IResultSetColumn resultSetColumn) {
        this.result.add(resultSetColumn);
    }

}
