/*
 * Runs an insert for an edited result-set row on MySQL and then writes back into that row the
 * values the server chose. Before the insert, it fills server time values into row-identification
 * cells left empty. After the insert, it merges the new auto-increment id and the declared
 * defaults of still-empty row-identification columns into one map. It writes each entry of that
 * map into the row's cells. The updated row carries the result, not the returned identifier, so
 * callers read the row afterwards.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.IRowIdentifier;
import com.raldaro.toad.execution.result.modifier.command.builder.BuilderException;
import com.raldaro.toad.execution.result.modifier.command.executor.DMLCommandExecutor;
import com.raldaro.toad.execution.result.modifier.impl.AutoIncrementColumnLocator;
import com.raldaro.toad.execution.result.modifier.impl.command.builder.MySqlLastAutoIncrementCommandBuilder;
import com.raldaro.toad.execution.result.modifier.impl.command.executor.MySqlAutoIncrementCommandExecutor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.mysql.core.type.Bigint;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The command factory, executor pool, log source and statement analysis result are inherited from
 * AbstractCommandExecutor; insert is the only operation overridden here.
 */
public class MySqlCommandExecutor extends AbstractCommandExecutor {

    /**
     * One locator per executor, reused by every insert to find the row's auto-increment cell.
     */
    private final AutoIncrementColumnLocator autoIncrementColLocator = new AutoIncrementColumnLocator();

    @Override
    public IRowIdentifier executeInsertCommand(IModifierRow modifierRow) throws ExecutionException {
        try {
            // Runs first so that server time values are already in the row when the insert command
            // is built from it. Those cells then count as set, so fetchDefaultValues does not
            // overwrite them.
            interpretTimeExpressions(modifierRow);

            DatabaseModifierCommand command = getCommandFactory().createInsertCommand(modifierRow);
            // The insert must finish before the id is read back, because that read is a separate
            // command on the same pool.
            new DMLCommandExecutor(command, getExecutorPool(),getLogSource()).execute();

            Map<IDataModelCell, Object> fetchedRowId = new HashMap<>();
            // Both maps go into one; for a cell present in both, the default value wins because it
            // is put second.
            fetchedRowId.putAll(fetchInsertedRowId(modifierRow));
            fetchedRowId.putAll(fetchDefaultValues(modifierRow));
            for (Map.Entry<IDataModelCell, Object> entry : fetchedRowId.entrySet()) {
                modifierRow.modifyCellValue(entry.getKey(), entry.getValue());
            }

            // Always the empty identifier; the fetched values live in the row's cells instead.
            return IRowIdentifier.EMPTY_IMPLEMENTATION;
        } catch (BuilderException e) {
            // Builder failures are rethrown as the method's checked ExecutionException.
            throw new ExecutionException(e);
        }
    }

    private void interpretTimeExpressions(IModifierRow modifierRow) {
        IConnector connector = getStatementAnalyzerResult().getSource().getConnector();
        MySqlTimeExpressionsLoader loader = new MySqlTimeExpressionsLoader(connector);
        MySqlDefaultValueTimeExpressionEvaluator evaluator = new MySqlDefaultValueTimeExpressionEvaluator(modifierRow, loader, getStatementAnalyzerResult());
        evaluator.updateModifiedRow();
    }

    /**
     * For each row-identification column whose new value is null and whose SQL column declares a
     * default, collects the evaluated default keyed by its cell. hasDefaultValue makes
     * non-editable columns drop out. The map is empty when no column qualifies.
     */
    private Map<IDataModelCell, Object> fetchDefaultValues(IModifierRow modifierRow) {
        Map<IDataModelCell, Object> defaultValues = new HashMap<>();
        for (IResultSetColumn rsCol : getStatementAnalyzerResult().getRowIdentificationColumns()) {
            if (isNewValueNull(modifierRow, rsCol)) {
                if (hasDefaultValue(rsCol)) {
                    Object defaultValue = doFetchDefaultValue(rsCol);
                    defaultValues.put(getCell(modifierRow.getDataModelRow(), rsCol), defaultValue);
                }
            }
        }

        return defaultValues;
    }

    /**
     * Returns null for a non-editable column or one without a declared default; otherwise returns
     * the default's evaluated value.
     */
    Object doFetchDefaultValue(IResultSetColumn rsCol) {
        if (rsCol.isEditable()) {
            ISqlColumn sqlColumn = ((IEditableResultSetColumn) rsCol).getColumn();
            if (sqlColumn.getDefaultValue() != null) {
                return sqlColumn.getDefaultValue().evaluateDefaultValue();
            }
        }
        return null;
    }

    private boolean isNewValueNull(IModifierRow modifierRow, IResultSetColumn rsCol) {
        if (modifierRow.getModifiedValue(getCell(modifierRow.getDataModelRow(), rsCol)) == null) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the result-set column's index in the statement analysis and takes the cell at that
     * index from the given row.
     */
    IDataModelCell getCell(IDataModelRow row, IResultSetColumn rsCol) {
        int columnIndex = getStatementAnalyzerResult().getColumnIndex(rsCol);
        return row.getCell(columnIndex);
    }

    boolean hasDefaultValue(IResultSetColumn rsCol) {
        if (rsCol.isEditable()) {
            ISqlColumn sqlColumn = ((IEditableResultSetColumn) rsCol).getColumn();
            if (sqlColumn.getDefaultValue() != null) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns a one-entry map of the auto-increment cell and its new id. It returns an empty map
     * when the row has no such cell or when the user typed a value into it, since the inserted
     * value is then already in the row.
     */
    private Map<IDataModelCell, Object> fetchInsertedRowId(IModifierRow modifierRow) throws ExecutionException {
        IDataModelCell autoIncrementCell = autoIncrementColLocator.findAutoIncrementCell(getStatementAnalyzerResult(),
                modifierRow);
        if (autoIncrementCell != null && !modifierRow.isCellModified(autoIncrementCell)) {
            // there is an auto_increment column!
            DatabaseModifierCommand command = new MySqlLastAutoIncrementCommandBuilder().build();
            BigInteger newIdValue = new MySqlAutoIncrementCommandExecutor(getExecutorPool(), command).execute();
            Map<IDataModelCell, Object> newUniqueValues = new HashMap<>();
            // For example, an id of 42 is stored as Integer 42 in a non-BIGINT column and as
            // BigInteger 42 in a BIGINT column.
            if (!isBigIntColumn(autoIncrementCell)) {
                newUniqueValues.put(autoIncrementCell, newIdValue.intValue());
            } else {
                newUniqueValues.put(autoIncrementCell, newIdValue);
            }
            return newUniqueValues;
        }
        return Collections.emptyMap();
    }

    /**
     * The cast is unchecked, so the cell's column must be editable; true only when its database
     * type equals the Bigint singleton.
     */
    private boolean isBigIntColumn(IDataModelCell dataModelCell) {
        IEditableResultSetColumn rsCol = (IEditableResultSetColumn) getStatementAnalyzerResult()
                .getColumnAt(dataModelCell.getColumnIndex());
        return Bigint.getInstance().equals(rsCol.getColumn().getDbDataType());
    }

}
