/*
 * Wraps a result-grid data model and a fixed column list as an IDataset so that export code can
 * read rows through a cursor without reading the database again. The cursor `currentRowIndex`
 * starts before the first row, and `next()` moves it down until the data model's item count runs
 * out. Lookups by column name scan the column list for the first exact match and then read that
 * index. The typed getters read the raw cell value at the cursor and cast it, and the overloads
 * that take a default use it when the cell value is null. Write, listener and fetch methods have
 * empty bodies.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.exception.DatasetException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.execution.dataset.DatasetEvent;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.dataset.IDatasetListener;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.model.IDataTypeMetadata;

import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class ExportDataset implements IDataset {
	private final IDataModel dataModel;
	private final List<DatasetColumn> columns;
	private final IConnector connector;
	/**
	 * -1 is the position before the first row, so the first call to next() reads row 0. -2 is set
	 * once next() has run past the end.
	 */
	private int currentRowIndex=-1;
	public ExportDataset(IDataModel dataModel,
			List<DatasetColumn> columns, IConnector connector) {
		this.dataModel=dataModel;
		this.columns=columns;
		this.connector=connector;
	}
	@Override
	public boolean exists(final String column) {
		// Uses a case-sensitive equals on each column name, so every column name must be non-null.
		for (DatasetColumn datasetColumn : columns) {
			if(datasetColumn.getName().equals(column)){
				return true;
			}
		}
		return false;
	}

	@Override
	public <T> T get(final int columnIndex) {
		// The generic cast is unchecked, so a type mismatch shows up as a ClassCastException where
		// the caller assigns the result, not in this method.
		return (T)get(currentRowIndex,columnIndex);
	}

	@Override
	public Object get(final int index, final int column) {
		IDataModelCell cell = dataModel.getCell(index,column);
		return cell.getValue();
	}

	@Override
	public <T> T get(final String column) {
		// An unknown name gives -1 from getColumnIndex, and that -1 is passed to the data model
		// unchanged as the column index.
		return get(getColumnIndex(column));
	}

	@Override
	public int getCurrentRowIndex() {
		return currentRowIndex;
	}

	@Override
	public Date getDate(final int columnIndex) {
		// Goes through the column name, so if two columns share a name, the first one's value is
		// returned even for the second index.
		return getDate(getColumn(columnIndex).getName());
	}

	@Override
	public Date getDate(final String column) {
		// Any value that is not a Date, including null, gives null instead of an exception.
		return (get(column) instanceof Date) ? (Date) get(column) : null;
	}
	@Override
	public int getInt(final int columnId) {
		// A null cell gives 0, and a non-Number value throws ClassCastException. intValue narrows
		// larger numbers, e.g. the Long 4294967297 becomes 1.
		Number v = (Number) get(columnId);
		return (v == null) ? 0 : v.intValue();
	}

	@Override
	public int getInt(final int columnId, final int defaultValue) {
		Number v = (Number) get(columnId);
		return (v == null) ? defaultValue : v.intValue();
	}

	@Override
	public int getInt(final String column) {
		// Same as the index-based variant with default 0, but the column is resolved by name
		// first.
		return this.getInt(column, 0);
	}

	@Override
	public int getInt(final String column, final int defaultValue) {
		Number v = (Number) this.get(column);
		return (v == null) ? defaultValue : v.intValue();
	}
	@Override
	public long getLong(final int columnId) {
		Number v = (Number) this.get(columnId);
		// A null cell gives 0L, and a non-Number value throws ClassCastException.
		return (v == null) ? 0 : v.longValue();

	}

	@Override
	public long getLong(final int columnId, final long defaultValue) {
		Number v = (Number) this.get(columnId);
		return (v == null) ? defaultValue : v.longValue();
	}

	@Override
	public long getLong(final String column) {
		return this.getLong(column, 0);
	}

	@Override
	public long getLong(final String column, final long defaultValue) {
		Number v = (Number) this.get(column);
		return (v == null) ? defaultValue : v.longValue();
	}

	@Override
	public int getRowCount() {
		// next() uses this count to decide when the cursor has reached the last row.
		return this.dataModel.getItemCount();
	}

	@Override
	public String getString(final int columnId) {
		// A plain cast, so a non-String cell such as an Integer throws ClassCastException. The
		// overload with a default uses toString instead.
		Object value = get(columnId);
		return (String) value;
	}

	@Override
	public String getString(final int columnId, final String defaultValue) {
		Object value = get(columnId);
		// toString converts any non-String value, e.g. the Integer 5 becomes "5".
		return (value == null) ? defaultValue : value.toString();
	}

	@Override
	public String getString(final String column) {
		return (String) get(column);
	}

	@Override
	public String getString(final String column, final String defaultValue) {
		Object object = get(column);
		return (object == null) ? defaultValue : object.toString();
	}

	@Override
	public boolean next() {
		// Advances only while the index lies in [-1, rowCount-2]. With 3 rows the index goes -1→0,
		// 0→1, 1→2, and the call at 2 fails, sets -2 and returns false. Every later call also
		// fails because -2 < -1. With 0 rows the first call already fails.
		if(!(currentRowIndex < getRowCount() - 1 && currentRowIndex >= -1)){
			currentRowIndex = -2;
			return false;
		}
		currentRowIndex++;
		return true;
	}
	@Override
	public void addColumn(String name, int type,
			IDataTypeMetadata dataTypeMetadata, boolean nullable) {
	}
	@Override
	public void addColumn(DatasetColumn column) {
	}
	@Override
	public void addColumn(String name, int type,
			IDataTypeMetadata dataTypeMetadata, boolean nullable,
			String dataType) {
	}
	@Override
	public void addListener(IDatasetListener datasetListener) {
		//no-op
	}
	/**
	 * Adds nothing and returns the cursor position.
	 */
	@Override
	public int append(Object... items) {
		//no-op
		return currentRowIndex;
	}
	@Override
	public void clear() {
	}
	@Override
	public void fetch(boolean fetchAll, IProgressMonitor monitor)
			throws DatasetException {
	}
	@Override
	public DatasetColumn getColumn(int columnIndex) {
		// An out-of-range index throws IndexOutOfBoundsException from the list.
		return columns.get(columnIndex);
	}
	
	@Override
	public int getColumnCount() {
		return columns.size();
	}
	@Override
	public int getColumnIndex(String column) {
		for (int i = 0; i < columns.size(); i++) {
			if(columns.get(i).getName().equals(column)){
				return i;
			}
		}
		// -1 means no column has this exact name.
		return -1;
	}
	@Override
	public List<DatasetColumn> getColumns() {
		// Returns the list instance given to the constructor, so changes made through it also
		// affect exists, getColumn and getColumnIndex.
		return columns;
	}
	@Override
	public int insert(int index) {
		//NO-OP
		return currentRowIndex;
	}
	@Override
	public void put(int rowIndex, int columnIndex, Object object) {
		//NO-OP
	}
	@Override
	public void put(int index, Object object) {
	}
	@Override
	public void remove() {
	}
	@Override
	public void remove(int index) {
	}
	@Override
	public void removeListener(IDatasetListener datasetListener) {
		//NO-OP
	}
	@Override
	public void setCurrentRowIndex(int position) {
		// No range check here. A value outside [-1, rowCount-2] makes the next call to next()
		// return false and reset the index to -2.
		currentRowIndex=position;
	}
	@Override
	public String toString(int rowIndex, int columnIndex) {
		// Returns the cell's display text rather than its raw value, unlike get(int, int).
		IDataModelCell cell = dataModel.getCell(rowIndex, columnIndex);
		return cell.getText();
	}
	@Override
	public String toString(Object value) {
		return "";
	}
	@Override
	public void close() {
	}
	@Override
	public String[] getStringArray(String columnId) {
		// Always returns an empty array, whatever the column.
		return new String[0];
	}
	@Override
	public IConnector getConnector() {
		return connector;
	}
	
	@Override
	public void fireEvent(DatasetEvent event) {
	}
	@Override
	public void update(IExecutable resultCommand) {
	}
	@Override
	public void clearListeners() {
	}
	@Override
	public void createRow() {
	}
	@Override
	public void createRow(int offset) {
	}
	public boolean isUniqueRowIdentificationColumn(int columnIndex) {
		// Asks the data model's per-column details provider whether the column identifies rows
		// uniquely. There is no @Override, so callers need the concrete ExportDataset type to use
		// it.
		IDataModelCellDetailsProvider cellDetailsProvider = dataModel.getCellDetailsProvider(columnIndex);
		return cellDetailsProvider.isUniqueRowIdentifier();
	}
}
