/*
 * Holds one statement result's export data: the first cell of each selected row, column indices in
 * export order, and hidden column names. All values are stored as passed, without copying.
 * getVisibleColumnsOrder looks up the hidden names as indices in the statement's dataset and
 * removes those indices from the column order.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportDTO;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ViewerExportData implements IStatementResultExportDTO {

	private final IStatementResult statementResult;
	private final List<IDataModelCell> selectedRowFirstCells;
	private final int[] columnsOrder;
	private final List<String> hiddenColumns;


	public ViewerExportData(IStatementResult statementResult,
							List<IDataModelCell> selectedRowFirstCells,
							int[] columnsOrder,
							List<String> hiddenColumns) {
		this.statementResult = statementResult;
		this.selectedRowFirstCells = selectedRowFirstCells;
		this.columnsOrder = columnsOrder;
		this.hiddenColumns = hiddenColumns;
	}

	public IStatementResult getStatement() {
		return statementResult;
	}

	public List<IDataModelCell> getSelectedRowFirstCells() {
		return selectedRowFirstCells;
	}

	public int[] getColumnOrder() {
		return columnsOrder;
	}

	public List<String> getHiddenColumns() {
		return hiddenColumns;
	}

	/**
	 * Keeps the order of columnsOrder. For example, with order [1, 2, 3] and hidden ["AGE"]
	 * resolving to 2, the result is [1, 3].
	 */
	public int[] getVisibleColumnsOrder() {
		List<Integer> hiddenColumnsIndices = getHiddenColumnsIndices();
		return Arrays.stream(columnsOrder)
				.filter(i -> !hiddenColumnsIndices.contains(i)).toArray();
	}

	/**
	 * Returns one index per hidden name, in the same order as hiddenColumns.
	 */
	List<Integer> getHiddenColumnsIndices() {
		return hiddenColumns.stream().map(columnName -> statementResult.getDataset().getColumnIndex(columnName))
				.collect(Collectors.toList());
	}
}
