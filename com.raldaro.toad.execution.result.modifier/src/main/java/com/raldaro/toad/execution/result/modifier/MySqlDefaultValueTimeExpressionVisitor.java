/*
 * Decides whether an editable column's declared default is a time expression and exposes the
 * result as an Optional. A default matches if it equals an enum constant's name, ignoring case. It
 * also matches if it is CURRENT_TIMESTAMP with a precision of 1 to 6 in parentheses. Any other
 * default, or a missing column or default, leaves the result empty.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.result.statementanalysis.IEditableResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumnVisitor;
import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.model.ISqlColumn;

import java.util.Optional;

public class MySqlDefaultValueTimeExpressionVisitor implements IResultSetColumnVisitor, IEditableResultSetColumnVisitor {

    private MysqlDefaultValueTimeExpression timeExpression = null;

    @Override
    public void visit(IEditableResultSetColumn editableResultSetColumn) {
        IDefaultValue defaultValue = getDefaultvalue(editableResultSetColumn);
        if (defaultValue != null) {
            // A non-null default always overwrites the field, including with null when it is not a
            // time expression.
            timeExpression = getTimeExpression(defaultValue);
        }
    }

    private MysqlDefaultValueTimeExpression getTimeExpression(IDefaultValue defaultValue) {
        String sqlExpression = defaultValue.getSqlExpression();

        for (MysqlDefaultValueTimeExpression expression : MysqlDefaultValueTimeExpression.values()) {
            // For example, current_timestamp matches here. equalsIgnoreCase returns false for a
            // null expression, so null falls through to the guarded check below.
            if (expression.name().equalsIgnoreCase(sqlExpression)) {
                return expression;
            }
        }

        // The pattern is case-sensitive: CURRENT_TIMESTAMP(3) matches, while CURRENT_TIMESTAMP(0),
        // CURRENT_TIMESTAMP() and current_timestamp(3) do not.
        if (sqlExpression != null && sqlExpression.matches("CURRENT_TIMESTAMP(\\([123456]\\))?")) {
            return MysqlDefaultValueTimeExpression.CURRENT_TIMESTAMP;
        }

        return null;
    }

    private IDefaultValue getDefaultvalue(IEditableResultSetColumn editableResultSetColumn) {
        ISqlColumn column = editableResultSetColumn.getColumn();
        if (column != null) {
            return column.getDefaultValue();
        }
        return null;
    }

    @Override
    public void visit(IResultSetColumn resultSetColumn) {
        // Plain result-set columns are ignored, leaving the expression empty.
        return;
    }

    public Optional<MysqlDefaultValueTimeExpression> getExpression() {
        return Optional.ofNullable(timeExpression);
    }
}
