/*
 * Wraps an existing statement result so it can be used as an explain result. It keeps no state of
 * its own: every method forwards to the wrapped result with the same arguments and returns its
 * answer. Timing, data, editing support, export, re-execution and metadata therefore all come from
 * that one object. Changes made through either the wrapper or the wrapped reference are visible
 * through the other.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.execution.result.api.IExplainStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupportStateListener;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class ExplainStatementResult implements IExplainStatementResult {
	/**
	 * The wrapped result that receives every call; it is needed by each method, so it must be
	 * non-null.
	 */
	private final IStatementResult statementResult;

	public ExplainStatementResult(final IStatementResult statementResult) {
		this.statementResult = statementResult;
	}

	@Override
	public LocalDateTime getStart() {
		return statementResult.getStart();
	}

	@Override
	public Duration getDuration() {
		return statementResult.getDuration();
	}

	@Override
	public String getScript() {
		return statementResult.getScript();
	}

	@Override
	public IDataModel getDataModel() {
		return statementResult.getDataModel();
	}

	@Override
	public int getOffset() {
		return statementResult.getOffset();
	}

	@Override
	public IEditingSupport getEditingSupport() {
		return statementResult.getEditingSupport();
	}

	@Override
	public void addEditingSupportStateListener(final IEditingSupportStateListener listener) {
		// Listeners are registered on the wrapped result, so they also hear state changes made
		// through the original reference.
		statementResult.addEditingSupportStateListener(listener);
	}

	@Override
	public void removeEditingSupportStateListener(final IEditingSupportStateListener listener) {
		statementResult.removeEditingSupportStateListener(listener);
	}

	@Override
	public IWConvertableObject getConvertableObject(final List<IDataModelCell> selectedRowFirstCells,
		final int[] orderedVisibleColumns,
		final String exportedTableName,
		final List<IExportColumnType> columnTypes,
		final List<String> hiddenColumns) {
		// Export objects are built by the wrapped result, so its dataset and scope settings apply
		// unchanged.
		return statementResult.getConvertableObject(selectedRowFirstCells,
			orderedVisibleColumns,
			exportedTableName,
			columnTypes,
			hiddenColumns);
	}

	@Override
	public IDataset getDataset() {
		return statementResult.getDataset();
	}

	@Override
	public void reExecute() {
		statementResult.reExecute();
	}

	@Override
	public void reExecute(final FilterAction filterAction, final List<SortColumn> sortColumns) {
		// Filtering and sorting are carried out by the wrapped result's own re-execution.
		statementResult.reExecute(filterAction, sortColumns);
	}

	@Override
	public void dispose() {
		// Disposing the wrapper also disposes the wrapped result it shares.
		statementResult.dispose();
	}

	@Override
	public int getColumnCount() {
		return statementResult.getColumnCount();
	}

	@Override
	public boolean canExport() {
		return statementResult.canExport();
	}

	@Override
	public IEclipseContext getContext() {
		return statementResult.getContext();
	}

	@Override
	public Object getMetadata(final String key) {
		return statementResult.getMetadata(key);
	}

	@Override
	public Map<String, Object> getMetadata() {
		return statementResult.getMetadata();
	}

	@Override
	public void addAllMetadata(final Map<String, Object> metadata) {
		// Metadata added here goes into the wrapped result's store, so getMetadata on either
		// object sees it.
		statementResult.addAllMetadata(metadata);
	}
}
