/*
 * Fills row-identification cells whose column default is a time expression with the value the
 * MySQL server reports for it. A visitor inspects each editable column for such a default. The
 * server values are queried lazily, on the first column that needs them, and cached for later
 * columns. A cell that already holds a value keeps it.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;

import java.util.EnumMap;
import java.util.Map;

/**
 * Replaces time-expression defaults, such as CURRENT_TIMESTAMP, in row-identification columns the
 * user left without a value with server-side values before an insert.
 */
public class MySqlDefaultValueTimeExpressionEvaluator {
    private final IModifierRow modifierRow;
    private final MySqlTimeExpressionsLoader loader;
    private final IStatementAnalyzerResult statementAnalyzerResult;
    /**
     * Cache of server values per expression, filled from the loader on first use.
     */
    private final Map<MysqlDefaultValueTimeExpression, Object> timeExpressionValues = new EnumMap<>(MysqlDefaultValueTimeExpression.class);

    public MySqlDefaultValueTimeExpressionEvaluator(IModifierRow modifierRow, MySqlTimeExpressionsLoader loader,
            IStatementAnalyzerResult statementAnalyzerResult) {
        this.modifierRow = modifierRow;
        this.loader = loader;
        this.statementAnalyzerResult = statementAnalyzerResult;
    }

    public void updateModifiedRow() {
        for (IResultSetColumn column : statementAnalyzerResult.getRowIdentificationColumns()) {
            if (column.isEditable()) {
                IEditableResultSetColumn editableResultSetColumn = (IEditableResultSetColumn) column;
                // A fresh visitor per column, so an expression found for one column cannot carry
                // over to the next.
                MySqlDefaultValueTimeExpressionVisitor visitor = new MySqlDefaultValueTimeExpressionVisitor();
                // Double dispatch: only the editable-column visit reads the default, so a column
                // without a time-expression default leaves the optional empty.
                editableResultSetColumn.accept(visitor);

                visitor.getExpression().ifPresent(expression -> modifyCellValue(column, expression));
            }
        }
    }

    private void modifyCellValue(IResultSetColumn column, MysqlDefaultValueTimeExpression expression) {
        // Lazy load. If the loader returns an empty map, the cache stays empty and the next
        // matching column queries again.
        if (timeExpressionValues.isEmpty()) {
            timeExpressionValues.putAll(loader.fetchTimeExpressionValues());
        }
        int columnIndex = statementAnalyzerResult.getColumnIndex(column);
        IDataModelCell cell = modifierRow.getDataModelRow().getCell(columnIndex);
        // Only a cell the user left without a value takes the server's; a missing map entry writes
        // null.
        if (modifierRow.getModifiedValue(cell) == null) {
            modifierRow.modifyCellValue(cell, timeExpressionValues.get(expression));
        }
    }
}
