/*
 * Builds export input from the rows selected in the data model viewer. It reads the statement
 * results from the editor part's input and works out the hidden columns, then feeds each selected
 * row to a SelectedRowsExportDataInputBuilder. That builder groups rows by data model and yields
 * one export DTO per model. The editor part must already have its input set, since both methods
 * read it.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.ui.execution.result.api.IExportDataInputBuilder;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultContainer;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportDTO;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multiplestatement.IResultSetExportDataProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.jface.viewers.IStructuredSelection;

public class ResultSetExportDataProvider implements IResultSetExportDataProvider {

	private final AbstractStatementResultEditorPart abstractStatementResultEditorPart;
	private final IEditableDataModelViewer dataModelViewer;

	public ResultSetExportDataProvider(AbstractStatementResultEditorPart abstractStatementResultEditorPart,
			IEditableDataModelViewer dataModelViewer) {
		this.abstractStatementResultEditorPart = abstractStatementResultEditorPart;
		this.dataModelViewer = dataModelViewer;
	}

	@Override
	public List<IStatementResultExportDTO> createExportDataInputSelectedRows() {
		IStatementResultContainer input = abstractStatementResultEditorPart.getInput();
		IExportDataInputBuilder exportDataInputBuilder = new SelectedRowsExportDataInputBuilder(input.getStatements(),
				getHiddenColumns());

		// Each element of the structured selection is expected to be a list of cells that forms
		// one row. A different element type fails at the cast below.
		IStructuredSelection structuredSelection = (IStructuredSelection) dataModelViewer.getSelection();
		for (Object o : structuredSelection.toList()) {
			@SuppressWarnings("unchecked")
			List<IDataModelViewerCell> dataModelViewerCells = (List<IDataModelViewerCell>) o;
			// Only the row's first cell is passed on, and it adds itself to the builder through
			// addCellToExport. An empty row list would throw NoSuchElementException here.
			IDataModelViewerCell firstCellInRow = dataModelViewerCells.iterator().next();
			firstCellInRow.addCellToExport(exportDataInputBuilder);
		}

		// The DTOs come out in the order in which each data model first appeared in the selection.
		return exportDataInputBuilder.build();
	}

	/**
	 * Hidden columns are taken from the data model viewer, and only when the
	 * input holds a single statement result; otherwise the map is empty.
	 * 
	 * @return map of hidden column list for every IStatementResult
	 */
	private Map<IStatementResult, List<String>> getHiddenColumns() {
		IStatementResultContainer input = abstractStatementResultEditorPart.getInput();
		// The immutable empty map is kept when there are zero or several statements. The builder
		// then finds no match and treats every column of every model as visible.
		Map<IStatementResult, List<String>> hiddenColumns = Collections.emptyMap();
		if (input.getStatements().size() == 1) {
			hiddenColumns = new HashMap<>();
			// With exactly one statement, the viewer's hidden column list is taken to belong to
			// that statement's result.
			Optional<IStatementResult> result = input.getStatements().stream().findFirst();
			if (result.isPresent()) {
				hiddenColumns.put(result.get(), dataModelViewer.getHiddenColumnList());
			}
		}
		return hiddenColumns;
	}

}
