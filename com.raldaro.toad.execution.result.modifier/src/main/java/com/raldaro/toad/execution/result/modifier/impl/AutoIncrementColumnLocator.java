/*
 * Returns the data-model cell, in the given modified row, for the first editable result column
 * whose MySQL column is auto-increment.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.mysql.model.IMySqlColumn;

public class AutoIncrementColumnLocator {

	public IDataModelCell findAutoIncrementCell(IStatementAnalyzerResult analyzerResult, IModifierRow modifierRow) {
		for (IEditableResultSetColumn editableResultSetColumn : analyzerResult.getEditableColumns()) {
			// Every editable column is cast to IMySqlColumn, so a column of any other type throws
			// ClassCastException.
			IMySqlColumn mySqlColumn = (IMySqlColumn) editableResultSetColumn.getColumn();
			if (mySqlColumn.isAutoIncrement()) {
				// The analyzer result maps the column to its index in the row.
				return modifierRow.getDataModelRow().getCell(analyzerResult.getColumnIndex(editableResultSetColumn));
			}
		}
		// Reached when no editable column is auto-increment, including an empty column list.
		return null;
	}
}
