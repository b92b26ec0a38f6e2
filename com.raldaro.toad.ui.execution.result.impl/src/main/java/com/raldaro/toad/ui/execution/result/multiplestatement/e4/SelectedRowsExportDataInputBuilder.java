/*
 * Collects the cells handed to addCell, grouped by data model in the order each model first
 * appears. build turns each group into a ViewerExportData. It finds the one statement result
 * owning the model, a column order without unique-row-identifier columns, and that model's hidden
 * column names. build does not clear the collected cells, so a later call returns the same groups
 * plus any cells added since.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.google.common.primitives.Ints;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.ui.execution.result.api.IExportDataInputBuilder;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jersey.repackaged.com.google.common.collect.Iterables;

class SelectedRowsExportDataInputBuilder implements IExportDataInputBuilder {

	private final List<IStatementResult> statementResults;
	private final Map<IStatementResult, List<String>> statementResultHiddenColumns;

	/**
	 * LinkedHashMap keeps the models in first-seen order, so the exported results follow selection
	 * order. Lookups depend on IDataModel equals and hashCode.
	 */
	private final LinkedHashMap<IDataModel, List<IDataModelCell>> dataModelselectedCellsMap = new LinkedHashMap<>();

	SelectedRowsExportDataInputBuilder(List<IStatementResult> statementResults,
			Map<IStatementResult, List<String>> statementResultHiddenColumns) {
		this.statementResults = statementResults;
		this.statementResultHiddenColumns = statementResultHiddenColumns;
	}

	@Override
	public List<IStatementResultExportDTO> build() {
		List<IStatementResultExportDTO> result = new ArrayList<>();
		for (Map.Entry<IDataModel, List<IDataModelCell>> dataModelSelectedCells : dataModelselectedCellsMap
				.entrySet()) {
			int[] columnsOrder = generatesColumnsOrder(dataModelSelectedCells.getKey());
			List<String> hiddenColumns = getHiddenColumns(dataModelSelectedCells.getKey());
			result.add(new ViewerExportData(getStatement(dataModelSelectedCells.getKey()),
					dataModelSelectedCells.getValue(), columnsOrder, hiddenColumns));
		}
		return result;
	}

	/**
	 * Linear scan that matches each statement result's data model against the key, and the first
	 * match wins. No match returns an empty list, which means nothing is hidden for that model.
	 */
	private List<String> getHiddenColumns(IDataModel key) {
		for (Map.Entry<IStatementResult, List<String>> resultEntry : statementResultHiddenColumns.entrySet()) {
			if (key.equals(resultEntry.getKey().getDataModel())) {
				return resultEntry.getValue();
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Keeps the original header positions and only skips unique row identifier columns. With
	 * headers [ROWID, NAME, AGE] where ROWID is the identifier, the result is [1, 2].
	 */
	private int[] generatesColumnsOrder(IDataModel dataModel) {
		List<Integer> columOrder = new ArrayList<>();
		for (int i = 0; i < dataModel.getHeaders().size(); i++) {
			IDataModelCellDetailsProvider modelCellDetailsProvider = dataModel.getCellDetailsProvider(i);
			if (!modelCellDetailsProvider.isUniqueRowIdentifier()) {
				columOrder.add(i);
			}
		}
		return Ints.toArray(columOrder);
	}

	/**
	 * getOnlyElement throws NoSuchElementException when no statement result owns the model. It
	 * throws IllegalArgumentException when more than one does.
	 */
	private IStatementResult getStatement(IDataModel dataModel) {
		//exactly one statement result is expected to own the data model
		return Iterables.getOnlyElement(statementResults.stream().filter(s -> s.getDataModel().equals(dataModel))
				.collect(Collectors.toList()));
	}

	@Override
	public void addCell(IDataModelCell cell, IDataModel dataModel) {

		// The first cell for a model creates its list and later cells are appended. Duplicate
		// cells are kept.
		List<IDataModelCell> selectedRows = dataModelselectedCellsMap.get(dataModel);

		if (selectedRows == null) {
			selectedRows = new ArrayList<>();
			selectedRows.add(cell);
			dataModelselectedCellsMap.put(dataModel, selectedRows);
		} else {
			selectedRows.add(cell);
		}
	}
}
