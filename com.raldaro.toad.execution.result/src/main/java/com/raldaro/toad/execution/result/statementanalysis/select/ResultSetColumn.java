/*
 * A plain result-set column holding its editable flag, select item type and name. Its accept calls
 * the visitor's plain overload; subclasses can override accept to route to a richer overload.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;

public class ResultSetColumn implements IResultSetColumn {

    private final boolean editable;
    private final SelectItemType type;
    private final String columnName;

    public ResultSetColumn(final boolean editable, final SelectItemType type, final String columnName) {
        this.editable = editable;
        this.type = type;
        this.columnName = columnName;
    }

    @Override
    public boolean isEditable() {
        return this.editable;
    }

    @Override
    public SelectItemType getType() {
        return this.type;
    }

    @Override
    public void accept(final IResultSetColumnVisitor visitor) {
        // The static type of this here is the plain column type, so overload resolution picks
        // visit(IResultSetColumn) for any subclass that does not override accept.
        visitor.visit(this);
    }

    @Override
    public String getColumnName() {
        return columnName;
    }
}
