/*
 * A result-set column backed by a model column and its foreign keys, whose name is taken from that
 * model column. Its accept lets visitors that also implement the editable visitor interface see it
 * through the editable overload, while other visitors see it as a plain column.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.execution.result.statementanalysis.IEditableResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;

import java.util.Collection;
import java.util.Collections;

public class EditableResultSetColumn extends ResultSetColumn implements IEditableResultSetColumn {

    private final ISqlColumn column;
    private final Collection<IForeignKey> foreignKeys;

    public EditableResultSetColumn(final boolean editable, final ISqlColumn column, final SelectItemType type, final Collection<IForeignKey> foreignKeys) {
        // The column name comes from the model column, so a null column fails here before any
        // field is set.
        super(editable, type, column.getName());
        this.column = column;
        // Wraps rather than copies, so callers cannot modify the collection through this column,
        // but changes made to the passed collection stay visible.
        this.foreignKeys = Collections.unmodifiableCollection(foreignKeys);
    }

    @Override
    public ISqlColumn getColumn() {
        return this.column;
    }

    @Override
    public Collection<IForeignKey> getForeignKeys() {
        return this.foreignKeys;
    }

    @Override
    public void accept(final IResultSetColumnVisitor visitor) {
        if (visitor instanceof IEditableResultSetColumnVisitor) {
            ((IEditableResultSetColumnVisitor)visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }

}
