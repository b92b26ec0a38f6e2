/*
 * Holds the outcome of one executed statement: its script offset, start time, duration and text,
 * the data model, dataset and JDBC result set, and a fixed export flag. The constructor wires it
 * both ways. It hands itself to the re-execute factory and registers itself as the editing
 * support's statement-result listener. Most methods then delegate: editing listeners go to the
 * editing support, re-execution to the re-execute support, and export objects to the
 * convertable-object factory. A mutable metadata map carries extra values by string key.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.execution.result.api.IConvertableObjectFactory;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupport;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupportStateListener;
import com.raldaro.toad.ui.execution.result.editing.api.IStatementResultListener;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.sql.ResultSet;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class StatementResult implements IStatementResult,IStatementResultListener{

	/**
	 * Set by injection after construction, so it is null inside the constructor and in anything it
	 * calls.
	 */
	@Inject
	private IEclipseContext context;
	
	private final int offset;
	private final LocalDateTime start;
	private final Duration duration;
	private final String script;
	private final IDataModel dataModel;
	private final IEditingSupport editingSupport;
	private final IConvertableObjectFactory convertableObjectFactory;
	private final IDataset dataset;
	private final ResultSet resultSet;
	private final IReExecuteSupport reExecuteSupport;
	private final boolean canExport;
	/**
	 * A HashMap, so getMetadata(key) returns null both for a missing key and for a key stored with
	 * a null value.
	 */
	private final Map<String,Object> resultMetadata=new HashMap<>();
	StatementResult(final int offset, final LocalDateTime start, final Duration duration, final String script, final IDataModel dataModel, IEditingSupport editingSupport, IConvertableObjectFactory convertableObjectFactory, final IDataset dataset, final ResultSet resultSet, final IReExecuteSupportFactory reExecuteSupportFactory, boolean canExport) {
		this.offset=offset;
		this.start=start;
		this.duration=duration;
		this.script=script;
		this.dataModel=dataModel;
		this.editingSupport=editingSupport;
		this.convertableObjectFactory=convertableObjectFactory;
		this.dataset=dataset;
		this.resultSet=resultSet;
		// `this` is handed out before the constructor finishes. At this point canExport still has
		// its default false, and the support must not rely on it during createSupport.
		this.reExecuteSupport=reExecuteSupportFactory.createSupport(this);
		// Lets the editing support call back into this result through IStatementResultListener.
		this.editingSupport.setStatementResultListener(this);
		this.canExport=canExport;
	}

	@Override
	public LocalDateTime getStart() {
		return start;
	}

	@Override
	public Duration getDuration() {
		return duration;
	}

	@Override
	public String getScript() {
		return script;
	}

	@Override
	public IDataModel getDataModel() {
		return dataModel;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public void addEditingSupportStateListener(IEditingSupportStateListener editingSupportStateListener) {
		
		// The listeners are kept by the editing support, not by this class.
		editingSupport.addStateListener(editingSupportStateListener);
	}

	@Override
	public void removeEditingSupportStateListener(IEditingSupportStateListener editingSupportStateListener) {
		editingSupport.removeStateListener(editingSupportStateListener);
	}

	@Override
	public IEditingSupport getEditingSupport() {
		return editingSupport;
	}

	@Override
	public IDataset getDataset() {
		return dataset;
	}

	@Override
	public void reExecute() {
		this.reExecuteSupport.reExecute();
	}

	@Override
	public void reExecute(final FilterAction filterAction, final List<SortColumn> sortColumns) {
		this.reExecuteSupport.reExecute(filterAction, sortColumns);
	}

	@Override
	public boolean requestReplaceStatement(final String newStatement) {
		// Returns true whatever the re-execution does.
		this.reExecuteSupport.replaceStatementAndExecute(newStatement);
		return true;
	}

	@Override
	public boolean isStatementInEditorUnchanged() {
		return this.reExecuteSupport.isStatementInEditorUnchanged();
	}

	@Override
	public void dispose() {
		// Only the data model is disposed. The dataset and the result set are not closed here.
		dataModel.dispose();
	}

	@Override
	public int getColumnCount() {
		// Counts the data model's headers, not the dataset's columns.
		return dataModel.getHeaders().size();
	}

	@Override
	public IWConvertableObject getConvertableObject(List<IDataModelCell> selectedRowFirstCells, int[] orderedVisibleColumns,
			String exportedTableName, List<IExportColumnType> columnTypes, List<String> hiddenColumns) {
		// Passes on the stored result set together with the caller's selection and column
		// settings.
		return convertableObjectFactory.createConvertableObject(selectedRowFirstCells, orderedVisibleColumns,resultSet,
				 exportedTableName, columnTypes, hiddenColumns);
	}

	@Override
	public boolean canExport() {
		return canExport;
	}

	@Override
	public IEclipseContext getContext() {
		return context;
	}

	@Override
	public Object getMetadata(String key) {
		return resultMetadata.get(key);
	}

	@Override
	public void addAllMetadata(Map<String, Object> metadata) {
		// Keys that already exist are overwritten, and new keys are added.
		resultMetadata.putAll(metadata);
	}
	@Override
	public Map<String, Object> getMetadata() {
		// Returns the live map, so callers' changes go straight into this result's metadata.
		return resultMetadata;
	}
}
