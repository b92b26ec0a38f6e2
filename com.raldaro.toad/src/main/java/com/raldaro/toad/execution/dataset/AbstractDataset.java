package com.raldaro.toad.execution.dataset;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.ResultSetUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row-based, in-memory dataset: each row is an Object[] sized by the column count when the row is
 * created. Column names map to their position in names, and rows are appended or inserted with
 * listeners notified on each change.
 */
public abstract class AbstractDataset implements IDataset {

	protected final Charset charset;
	protected final List<DatasetColumn> columns = new ArrayList<DatasetColumn>();
	protected IConnector connector;
	/**
	 * Starts at -1, which equals BOF, so a new dataset is positioned before the first row.
	 */
	private int currentRowIndex = -1;
	private final ListenerList<IDatasetListener> listeners = new ListenerList<IDatasetListener>();
	/**
	 * Key is the unique name actually registered, which may differ from DatasetColumn.name when a
	 * suffix was added. The value is the column position, and its size is what getColumnCount()
	 * reports.
	 */
	protected final Map<String, Integer> names = new HashMap<String, Integer>();
	protected final ResultSetUtil resultSetUtil;
	final List<Object[]> rows = new ArrayList<Object[]>();

	public AbstractDataset(final IConnector connector) {
		this(connector, Charset.defaultCharset());
	}

	public AbstractDataset(final IConnector connector, final Charset charset) {
		resultSetUtil = connector.getResultSetUtil();
		this.charset = charset;
		this.connector = connector;
	}

	@Override
	public final void addColumn(final String name, final int dataType, final IDataTypeMetadata dataTypeMetadata, final boolean nullable) {
		addColumn(name, dataType, dataTypeMetadata, nullable, "");
	}

	@Override
	public final void addColumn(final String name, final int dataType, final IDataTypeMetadata dataTypeMetadata, final boolean nullable, final String dataTypeName) {
		addColumn(new DatasetColumn(name, dataType, dataTypeMetadata, nullable, dataTypeName));
	}

	/**
	 * Put a listener that will be notified about datasets' changes.
	 * 
	 * @param listener
	 */
	@Override
	public final void addListener(final IDatasetListener listener) {
		listeners.add(listener);
	}

	@Override
	public int append(final Object... values) {
		// The new row's index equals the old row count, taken before the add.
		int row = getRowCount();
		rows.add(new Object[getColumnCount()]);
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				// Each put fires its own event, so appending n values notifies listeners n times
				// plus once more below. More values than columns fails with an array index
				// exception, after the row is already added.
				put(row, i, values[i]);
			}
		}
		fireEvent(new DatasetEvent(this));
		return row;
	}

	/**
	 * Accepts only 0..rowCount-1. BOF and EOF are rejected, and an empty dataset rejects every
	 * index.
	 */
	public void checkRow(final int row) {
		if ((row >= getRowCount()) || (row < 0)) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Clear the dataset
	 */
	@Override
	public void clear() {
		rows.clear();
		currentRowIndex = BOF;
		fireEvent(new DatasetEvent(this));
	}

	/**
	 * Default implementation of Close.
	 */
	@Override
	public void close() {
		fireEvent(new DatasetEvent(this));
	}

	/**
	 * Create a row with empty values.
	 */
	@Override
	public void createRow() {
		createRow(rows.size());
	}

	/**
	 * Create a row with empty values.
	 */
	@Override
	public void createRow(final int index) {
		// Fires no event and does not check the index, unlike insert.
		rows.add(index, new Object[getColumnCount()]);
	}

	@Override
	public boolean exists(final String name) {
		if (names.get(name) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fire an event.
	 * 
	 * @param event
	 */
	@Override
	public void fireEvent(final DatasetEvent event) {
		for (IDatasetListener listener : listeners) {
			listener.handleEvent(event);
		}
	}

	/**
	 * Fire an event for this dataset.
	 */
	protected final void fireEvent() {
		fireEvent(new DatasetEvent(this));
	}

	/**
	 * Get a value for the current row and a specific column.
	 * 
	 * @param index
	 *            Column index.
	 * @return Value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T get(final int index) {
		return (T)get(currentRowIndex, index);
	}

	/**
	 * Get a value for a specific row and column.
	 * 
	 * @param row
	 *            Row index.
	 * @param index
	 *            Column index.
	 * @return Value.
	 */
	@Override
	public Object get(final int row, final int index) {
		Object[] values = rows.get(row);
		return values[index];
	}

	/**
	 * Get a value for the current row and a specific column.
	 * 
	 * @param columnName
	 *            Column name.
	 * @return Value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T get(final String columnName) {
		// An unknown column name yields a null Integer, which fails on unboxing with
		// NullPointerException.
		return (T)get(names.get(columnName));
	}

	/**
	 * Get a column by index.
	 * 
	 * @return The column
	 */
	@Override
	public DatasetColumn getColumn(final int index) {
		return columns.get(index);
	}

	/**
	 * Get the number of columns.
	 * 
	 * @return Number of columns.
	 */
	@Override
	public int getColumnCount() {
		// Counts registered names rather than columns. The two stay equal because addColumn adds
		// one entry to each.
		return names.size();
	}

	/**
	 * Get a column index for a specific name.
	 * 
	 * @param name
	 *            Column name.
	 * @return The column index.
	 */
	@Override
	public int getColumnIndex(final String name) {
		if (names.get(name) == null) {
			return -1;
		} else {
			return names.get(name);
		}
	}

	/**
	 * Get the columns.
	 * 
	 * @return List of columns.
	 */
	@Override
	public List<DatasetColumn> getColumns() {
		return Collections.unmodifiableList(columns);
	}

	@Override
	public IConnector getConnector() {
		return connector;
	}

	/**
	 * Get a current row index.
	 * 
	 * @return The value for the current row index.
	 */
	@Override
	public int getCurrentRowIndex() {
		return currentRowIndex;
	}

	/**
	 * Get a date value for the current row and a specific column.
	 * 
	 * @param index
	 *            Column index.
	 * @return Date value.
	 */
	@Override
	public Date getDate(final int index) {
		// Non-Date values, including null, come back as null instead of throwing.
		return get(index) instanceof Date ? (Date)get(index) : null;
	}

	/**
	 * Get a date value for the current row and a specific column.
	 * 
	 * @param columnName
	 *            Column name.
	 * @return Date value.
	 */
	@Override
	public Date getDate(final String columnName) {
		// Non-Date values, including null, come back as null instead of throwing.
		return get(columnName) instanceof Date ? (Date)get(columnName) : null;
	}

	/**
	 * Get an integer value for the current row and a specific column.
	 * 
	 * @param index
	 *            Column index.
	 * @return Integer value.
	 */
	@Override
	public int getInt(final int index) {
		// Throws ClassCastException if the stored value is not a Number. Only null maps to 0.
		Number value = (Number)get(index);
		return value == null ? 0 : value.intValue();
	}

	/**
	 * Get an integer value for the current row and a specific column.
	 * 
	 * @param index
	 *            Column index.
	 * @return Integer value.
	 */
	@Override
	public int getInt(final int index, final int nullValue) {
		Number value = (Number)get(index);
		return value == null ? nullValue : value.intValue();
	}

	/**
	 * Get an integer value for the current row and a specific column.
	 * 
	 * @param columnName
	 *            Column name.
	 * @return Integer value.
	 */
	@Override
	public int getInt(final String columnName) {
		return getInt(columnName, 0);
	}

	/**
	 * Get an integer value for the current row and a specific column.
	 * 
	 * @param columnName
	 *            Column name.
	 * @return Integer value.
	 */
	@Override
	public int getInt(final String columnName, final int nullValue) {
		Number value = (Number)get(columnName);
		return value == null ? nullValue : value.intValue();
	}

	/**
	 * Get a long value for the current row and a specific column.
	 * 
	 * @param index
	 *            Column index.
	 * @return Long value.
	 */
	@Override
	public long getLong(final int index) {
		Number value = (Number)get(index);
		return value == null ? 0 : value.longValue();
	}

	/**
	 * Get a long value for the current row and a specific column.
	 * 
	 * @param index
	 *            Column index.
	 * @return Long value.
	 */
	@Override
	public long getLong(final int index, final long nullValue) {
		Number value = (Number)get(index);
		return value == null ? nullValue : value.longValue();
	}

	/**
	 * Get a long value for the current row and a specific column.
	 * 
	 * @param columnName
	 *            Column name.
	 * @return Long value.
	 */
	@Override
	public long getLong(final String columnName) {
		return getLong(columnName, 0);
	}

	/**
	 * Get a long value for the current row and a specific column.
	 * 
	 * @param columnName
	 *            Column name.
	 * @return Long value.
	 */
	@Override
	public long getLong(final String columnName, final long nullValue) {
		Number value = (Number)get(columnName);
		return value == null ? nullValue : value.longValue();
	}

	/**
	 * Get the number of rows.
	 * 
	 * @return Number of rows.
	 */
	@Override
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * Get a string value for the current row and a specific column.
	 * 
	 * @param index
	 *            Column index.
	 * @return String value.
	 */
	@Override
	public String getString(final int index) {
		return (String)get(index);
	}

	/**
	 * Get a string value for the current row and a specific column.
	 * 
	 * @param index
	 *            Column index.
	 * @return String value.
	 */
	@Override
	public String getString(final int index, final String nullValue) {
		Object value = get(index);
		return value == null ? nullValue : value.toString();
	}

	/**
	 * Get a string value for the current row and a specific column.
	 * 
	 * @param columnName
	 *            Column name.
	 * @return String value.
	 */
	@Override
	public String getString(final String columnName) {
		return (String)get(columnName);
	}

	/**
	 * Get a string value for the current row and a specific column.
	 * 
	 * @param columnName
	 *            Column name.
	 * @return String value.
	 */
	@Override
	public String getString(final String columnName, final String nullValue) {
		Object value = get(columnName);
		return value == null ? nullValue : value.toString();
	}

	public String[] getStringArray(final int index) {
		String value = get(index);
		return value == null ? null : value.split(" ");
	}

	/**
	 * Get a string[] value for the current row and a specific column: its text split on single
	 * spaces, as MetadataDataset splits an object's text value; null for a null value.
	 * 
	 * @param columnName
	 *            Column name.
	 * @return String array.
	 */
	@Override
	public String[] getStringArray(final String columnName) {
		String value = get(columnName);
		return value == null ? null : value.split(" ");
	}

	/**
	 * Insert a row before the row with index {@code row}
	 * 
	 * @param row
	 *            index of row before that we should insert row
	 * @return new row index
	 */
	@Override
	public int insert(final int row) {
		int rowResult = row;
		// On an empty dataset, index 0 is treated as BOF so the row is placed at the front instead
		// of failing checkRow.
		if ((rowResult == 0) && (getRowCount() == 0)) {
			rowResult = BOF;
		}
		if (rowResult == IDataset.EOF) {
			return append();
		} else if (rowResult == IDataset.BOF) {
			rows.add(0, new Object[getColumnCount()]);
			fireEvent(new DatasetEvent(this));
			fireEvent(new DatasetEvent(this));
			return 0;
		} else {
			checkRow(rowResult);
			// Any other index must name an existing row. Inserting at rowCount throws, so callers
			// use EOF to append.
			rows.add(rowResult, new Object[getColumnCount()]);
			fireEvent(new DatasetEvent(this));
			fireEvent(new DatasetEvent(this));
			return rowResult;
		}
	}

	/**
	 * Move to the next row.
	 * 
	 * Note: Dataset is positioned before first record by default.
	 * 
	 * @return False if there is no next row.
	 */
	@Override
	public boolean next() {
		// Advances only from BOF or a valid row. Once at EOF the cursor stays there, and on an
		// empty dataset the first call moves straight to EOF.
		if ((currentRowIndex < (getRowCount() - 1)) && (currentRowIndex >= BOF)) {
			currentRowIndex++;
			return true;
		} else {
			currentRowIndex = EOF;
			return false;
		}
	}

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
	@Override
	public void put(final int row, final int column, final Object value) {
		Object[] values = rows.get(row);
		values[column] = value;
		fireEvent();
	}

	/**
	 * Set a value for the current row and a specific column.
	 * 
	 * @param column
	 *            Column index.
	 * @param value
	 *            Value.
	 */
	@Override
	public void put(final int column, final Object value) {
		put(currentRowIndex, column, value);
	}

	/**
	 * Remove a current row.
	 */
	@Override
	public void remove() {
		remove(currentRowIndex);
	}

	/**
	 * Remove a row by index.
	 * 
	 * @param row
	 *            Row index.
	 */
	@Override
	public void remove(final int row) {
		checkRow(row);
		rows.remove(row);
		fireEvent(new DatasetEvent(this));
		// If the current row was the last one and was removed, the cursor would point past the
		// end, so it moves to EOF. An index before the current row is not shifted.
		if (currentRowIndex == getRowCount()) {
			currentRowIndex = EOF;
		}
	}

	/**
	 * Remove a listener that will be notified about datasets' changes.
	 * 
	 * @param listener
	 */
	@Override
	public final void removeListener(final IDatasetListener listener) {
		listeners.remove(listener);
	}

	@Override
	public final void clearListeners() {
		listeners.clear();
	}

	/**
	 * Set a current row index.
	 * 
	 * @param currentRowIndex
	 *            The new value for a current row index.
	 */
	@Override
	public void setCurrentRowIndex(final int currentRowIndex) {
		// Only -1 (BOF) bypasses the range check. EOF (-2) is still rejected.
		if (currentRowIndex != -1) {
			checkRow(currentRowIndex);
		}
		this.currentRowIndex = currentRowIndex;
	}

	/**
	 * Get a string representation of a value for a specific row and column.
	 * 
	 * @param row
	 *            Row index.
	 * @param index
	 *            Column index.
	 */
	@Override
	public String toString(final int row, final int index) {
		return toString(get(row, index));
	}

	/**
	 * Get a string representation of a value object.
	 * 
	 * @param object
	 *            Value.
	 */
	@Override
	public String toString(final Object object) {
		if (object == null) {
			return null;
		}

		DbDataType dataType = connector.getDataTypeHelper().getTypeFromValue(object);

		// Formatting depends on the connector's type helper, so the same value can render
		// differently for different connectors.
		return dataType.getValueConvertor().convertValueToUIText(object, new ConversionPropertiesBuilder(connector).build());
	}

	/**
	 * internal method for chose the unique column name and add column to the dataset
	 * 
	 * @param column
	 *            the column add to the dataset
	 */
	@Override
	public final void addColumn(final DatasetColumn column) {
		// Columns can only be added while there are no rows, because existing Object[] rows would
		// not grow.
		if ((column == null || getRowCount() > 0)) { throw new IllegalStateException("Invalid state of dataset or column: " + column + ", row count: " + getRowCount()); }

		String name = column.name;
		if (names.get(name) != null) {
			// A duplicate name gets the first free numeric suffix starting at 2. For example, a
			// second "ID" becomes "ID2", and a third becomes "ID3" if "ID2" is taken. The
			// DatasetColumn still keeps its original name.
			int i = 2;
			while (true) {
				if (names.get(name + i) == null) {
					// The position is the current map size, so it matches the index of the column
					// appended to columns just after.
					names.put(name + i, names.size());
					break;
				}
				i++;
			}
		} else {
			names.put(name, names.size());
		}

		columns.add(column);
	}

}
