/*
 * Runs insert and update commands for an edited result-set row and returns a RowIdentifier keyed
 * by CTID, holding the value that the executed statement returns under that name. Both paths build
 * the command through the inherited command factory and run it with a new DMLCommandExecutor on
 * the inherited executor pool and log source. Both wrap any BuilderException in an
 * ExecutionException, so callers only ever see ExecutionException. Before an insert that has no
 * new values is built, the row is given cell values taken from the statement analyzer result.
 */
package com.raldaro.toad.execution.result.postgre.modifier;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.result.modifier.AbstractCommandExecutor;
import com.raldaro.toad.execution.result.modifier.DatabaseModifierCommand;
import com.raldaro.toad.execution.result.modifier.RowIdentifier;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.IRowIdentifier;
import com.raldaro.toad.execution.result.modifier.command.builder.BuilderException;
import com.raldaro.toad.execution.result.modifier.command.executor.DMLCommandExecutor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.model.IDefaultValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Command executor that will execute the database commands and
 * handle the return rowId for each command
 */
public class PostgreCommandExecutor extends AbstractCommandExecutor {
	private static final String CTID = "CTID";

	public IRowIdentifier executeInsertCommand(IModifierRow modifierRow) throws ExecutionException {
		try {
			// if we dont have any values to insert we fill the nullable columns with null, or else use the column default values
			if (modifierRow.getNewValues().isEmpty()) {
				// This has to run before createInsertCommand, because the insert command is built
				// from the row as it stands after this call.
				handleEmptyNewValues(modifierRow);
			}

			DatabaseModifierCommand command = getCommandFactory().createInsertCommand(modifierRow);
			Object ctid = new DMLCommandExecutor(command, getExecutorPool(), getLogSource()).executeAndReturnValue(CTID);
			return new RowIdentifier(CTID, ctid);
		} catch (BuilderException e) {
			throw new ExecutionException(e);
		}
	}

	public IRowIdentifier executeUpdateCommand(IModifierRow modifierRow) throws ExecutionException {
		try {
			DatabaseModifierCommand command = getCommandFactory().createUpdateCommand(modifierRow);
			Object ctid = new DMLCommandExecutor(command, getExecutorPool(), getLogSource()).executeAndReturnValue(CTID);
			return new RowIdentifier(CTID, ctid);
		} catch (BuilderException e) {
			throw new ExecutionException(e);
		}
	}

	/**
	 * Nullable columns take priority. With editable column A nullable and column B not null with a
	 * default, only A is set to null and B's default is ignored. Defaults are used only when no
	 * editable column is nullable.
	 */
	void handleEmptyNewValues(IModifierRow modifierRow) {
		if (!getStatementAnalyzerResult().getNullableEditableColumns().isEmpty()) {
			modifierRow.modifyCells(getNullableColumnsMap(getStatementAnalyzerResult().getNullableEditableColumns()));
		} else {
			modifierRow.modifyCells(getDefaultValues());
		}
	}

	Map<Integer, Object> getNullableColumnsMap(List<IEditableResultSetColumn> nullableColumns) {
		Map<Integer, Object> map = new HashMap<Integer, Object>();
		// HashMap accepts null values, so each nullable column's index maps to null. Two columns
		// that resolve to the same index collapse into one entry.
		nullableColumns.forEach(col -> map.put(getColumnIndex(col), null));
		return map;
	}

	private Integer getColumnIndex(IEditableResultSetColumn col) {
		return getStatementAnalyzerResult().getColumnIndex(col);
	}

	Map<Integer, Object> getDefaultValues() {
		Map<Integer, Object> defaultValuesMap = new HashMap<Integer, Object>();
		for (IEditableResultSetColumn rsCol : getStatementAnalyzerResult().getEditableColumns()) {
			IDefaultValue defaultValue = rsCol.getColumn().getDefaultValue();
			// Columns without a default are left out, so the map is empty when no editable column
			// has a default.
			if (defaultValue != null) {
				defaultValuesMap.put(getStatementAnalyzerResult().getColumnIndex(rsCol), defaultValue.evaluateDefaultValue());
			}
		}
		return defaultValuesMap;
	}
}
