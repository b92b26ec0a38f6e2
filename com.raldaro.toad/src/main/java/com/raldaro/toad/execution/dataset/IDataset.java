package com.raldaro.toad.execution.dataset;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.exception.DatasetException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.UniversalMetadata;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Dataset. It is single tabular data structure for different purposes in our application.
 */
public interface IDataset extends ICommonDataset, AutoCloseable {

	/**
	 * Cursor markers. BOF means before the first row; EOF means past the last row, and insert(EOF)
	 * appends.
	 */
	int BOF = -1;
	int EOF = -2;
	/**
	 * No-op dataset: getters return null, 0 or an empty list, next() is always false, and
	 * mutations are ignored.
	 */
	IDataset EMPTY = new IDataset() {

		@Override
		public boolean next() {
			return false;
		}

		@Override
		public String getString(final String columnName, final String nullValue) {
			return null;
		}

		@Override
		public String getString(final String columnName) {
			return null;
		}

		@Override
		public String getString(final int index, final String nullValue) {
			return null;
		}

		@Override
		public String getString(final int index) {
			return null;
		}

		@Override
		public int getRowCount() {
			return 0;
		}

		@Override
		public long getLong(final String columnName, final long nullValue) {
			return 0;
		}

		@Override
		public long getLong(final String columnName) {
			return 0;
		}

		@Override
		public long getLong(final int index, final long nullValue) {
			return 0;
		}

		@Override
		public long getLong(final int index) {
			return 0;
		}

		@Override
		public int getInt(final String columnName, final int nullValue) {
			return 0;
		}

		@Override
		public int getInt(final String columnName) {
			return 0;
		}

		@Override
		public int getInt(final int index, final int nullValue) {
			return 0;
		}

		@Override
		public int getInt(final int index) {
			return 0;
		}

		@Override
		public Date getDate(final String columnName) {
			return null;
		}

		@Override
		public Date getDate(final int index) {
			return null;
		}

		@Override
		public int getCurrentRowIndex() {
			// Reports 0 rather than BOF even though there are no rows.
			return 0;
		}

		@Override
		public <T> T get(final String columnName) {
			return null;
		}

		@Override
		public Object get(final int row, final int index) {
			return null;
		}

		@Override
		public <T> T get(final int index) {
			return null;
		}

		@Override
		public boolean exists(final String name) {
			return false;
		}

		@Override
		public void update(final IExecutable resultCommand) {

		}

		@Override
		public String toString(final Object object) {
			return "";
		}

		@Override
		public String toString(final int row, final int index) {
			return "";
		}

		@Override
		public void setCurrentRowIndex(final int currentRowIndex) {

		}

		@Override
		public void removeListener(final IDatasetListener listener) {

		}

		@Override
		public void remove(final int row) {

		}

		@Override
		public void remove() {

		}

		@Override
		public void put(final int column, final Object value) {

		}

		@Override
		public void put(final int row, final int column, final Object value) {

		}

		@Override
		public int insert(final int row) {
			return 0;
		}

		@Override
		public String[] getStringArray(final String columnName) {
			// Returns null here, whereas MetadataDataset returns an empty array for a missing
			// value.
			return null;
		}

		@Override
		public IConnector getConnector() {
			// Returns a shared connector instance instead of null, so callers can use it without a
			// null check.
			return EmptyConnector.getInstance();
		}

		@Override
		public List<DatasetColumn> getColumns() {
			return Collections.emptyList();
		}

		@Override
		public int getColumnIndex(final String name) {
			// Returns 0, not -1 as AbstractDataset does for unknown names.
			return 0;
		}

		@Override
		public int getColumnCount() {
			return 0;
		}

		@Override
		public DatasetColumn getColumn(final int index) {
			return null;
		}

		@Override
		public void fireEvent(final DatasetEvent datasetEvent) {

		}

		@Override
		public void fetch(final boolean isFetchLimitEnabled, final IProgressMonitor monitor) throws DatasetException {

		}

		@Override
		public void createRow(final int index) {

		}

		@Override
		public void createRow() {

		}

		@Override
		public void close() {
		}

		@Override
		public void clearListeners() {

		}

		@Override
		public void clear() {

		}

		@Override
		public int append(final Object... values) {
			return 0;
		}

		@Override
		public void addListener(final IDatasetListener listener) {

		}

		@Override
		public void addColumn(final String name, final int dataType, final IDataTypeMetadata dataTypeMetadata, final boolean nullable, final String dataTypeName) {

		}

		@Override
		public void addColumn(final DatasetColumn column) {

		}

		@Override
		public void addColumn(final String name, final int dataType, final IDataTypeMetadata dataTypeMetadata, final boolean nullable) {

		}
	};

	/**
	 * Add a column to the dataset.
	 * 
	 * @param name
	 *            Column name.
	 * @param dataType
	 * @param dataTypeMetadata
	 * @param nullable
	 */
	void addColumn(String name, int dataType, IDataTypeMetadata dataTypeMetadata, boolean nullable);

	/**
	 * 
	 * chose the unique column name and add column to the dataset
	 * 
	 * @param datasetColumn
	 *            the column add to the dataset
	 */
	void addColumn(DatasetColumn datasetColumn);

	/**
	 * dataTypeName is kept on the column. The four-argument overload in AbstractDataset passes "".
	 */
	void addColumn(String name, int dataType, IDataTypeMetadata dataTypeMetadata, boolean nullable, String dataTypeName);

	/**
	 * Put a listener that will be notified about datasets' changes.
	 * 
	 * @param listener
	 */
	void addListener(IDatasetListener listener);

	/**
	 * Appends one row filled from values in column order and returns its index.
	 */
	int append(Object... values);

	/**
	 * Clear the dataset
	 */
	void clear();

	/**
	 * Fetching the data to dataset
	 * 
	 * @param isFetchLimitEnabled
	 *            whether we should fetch requested number of records or all
	 * @param monitor
	 *            monitor for logging progress (e.g. for the dataset that fetches from database)
	 * @throws DatasetException
	 *             transfer of data from backend to the dataset was failed.
	 */
	void fetch(boolean isFetchLimitEnabled, IProgressMonitor monitor) throws DatasetException;

	/**
	 * Get a column by index.
	 * 
	 * @return The column
	 */
	DatasetColumn getColumn(int index);

	/**
	 * Get the number of columns.
	 * 
	 * @return Number of columns.
	 */
	int getColumnCount();

	/**
	 * Get a column index for a specific name.
	 * 
	 * @param name
	 *            Column name.
	 * @return The column index.
	 */
	int getColumnIndex(String name);

	/**
	 * Get the columns.
	 * 
	 * @return List of columns.
	 */
	List<DatasetColumn> getColumns();

	/**
	 * Insert a row before the row with index {@code row}
	 * 
	 * @param row
	 *            index of row before that we should insert row
	 * @return new row index
	 */
	int insert(int row);

	/**
	 * Set a value for a specific row and column.
	 * 
	 * @param row
	 *            Row index.
	 * @param column
	 *            Column index.
	 * @param value
	 *            Value.
	 */
	void put(int row, int column, Object value);

	/**
	 * Set a value for the current row and a specific column.
	 * 
	 * @param column
	 *            Column index.
	 * @param value
	 *            Value.
	 */
	void put(int column, Object value);

	/**
	 * Remove a current row.
	 */
	void remove();

	/**
	 * Remove a row by index.
	 * 
	 * @param row
	 *            Row index.
	 */
	void remove(int row);

	/**
	 * Remove a listener that will be notified about datasets' changes.
	 * 
	 * @param listener
	 */
	void removeListener(IDatasetListener listener);

	/**
	 * Set a current row index.
	 * 
	 * @param currentRowIndex
	 *            The new value for a current row index.
	 */
	void setCurrentRowIndex(int currentRowIndex);

	/**
	 * Get a string representation of a value for a specific row and column.
	 * 
	 * @param row
	 *            Row index.
	 * @param column
	 *            Column index.
	 */
	String toString(int row, int column);

	/**
	 * Get a string representation of a value object.
	 * 
	 * @param value
	 *            Value.
	 */
	String toString(Object value);

	/**
	 * Close the dataset.
	 */
	@Override
	void close();

	String[] getStringArray(String paramName);

	IConnector getConnector();

	/**
	 * Delivers the event synchronously to every registered listener.
	 */
	void fireEvent(DatasetEvent dce);

	void update(IExecutable resultCommand);

	void clearListeners();

	void createRow();

	void createRow(int index);

	/**
	 * Wraps precision and scale in UniversalMetadata.
	 */
	default void addColumn(String name, int dataType, long precision, long scale, boolean nullable) {
		addColumn(name, dataType, new UniversalMetadata(precision, scale), nullable);
	}
}
