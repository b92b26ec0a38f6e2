package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.ui.wizards.data.IResultSetConvertableObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves rows from an in-memory dataset instead of running a query. When rows are selected, output
 * covers only those rows, and columns follow the visible display order, limited to exportable,
 * non-ignored columns. Callers use 1-based column numbers, which orderedColumns maps to dataset
 * column indices. currentLine holds the position of the row cursor, and rowIndices maps that
 * position to a dataset row when a selection exists.
 */
public class SaneDatasetDataProvider implements IConverterLineDataProvider {
	private final ResultSet rs;
	private final ISqlConverterProperty cp;
	private final IDataset ds;
	/**
	 * Starts before the first row, so the first next() moves to position 0.
	 */
	private int currentLine = -1; 
	/**
	 * Selected dataset row indices; an empty array means every dataset row is exported.
	 */
	private final int[] rowIndices;
	private final int[] orderedColumns;
	
	public SaneDatasetDataProvider(IWSqlConvertableObject dbo, ISqlConverterProperty cp) throws SQLException {
		this.cp = cp;
		this.rs = ((IResultSetConvertableObject)dbo).getRs();
		this.ds = ((IResultSetConvertableObject)dbo).getDs();
		this.rowIndices = ((IResultSetConvertableObject)dbo).getSelectionIndices();
		this.orderedColumns = getConvertableColumns(dbo);
	}
	
	/**
	 * Maps display positions to dataset indices by column name. For example, a visible order of
	 * [2, 0] where both columns qualify, and column 2's name is at dataset index 5, gives 5 as the
	 * first entry.
	 */
	private int[] getConvertableColumns(IWConvertableObject dbo) {
		List<Integer> columns = new ArrayList<>();
		List<IExportColumnType> allColumns = dbo.getColumns();
		int[] columnOrder = ((IResultSetConvertableObject)dbo).getOrderedVisibleColumns();
		for (int columnIndex : columnOrder) {
			if (allColumns.get(columnIndex).isCanExport() && !allColumns.get(columnIndex).isIgnore()) {
				int dsColumnIndex = ds.getColumnIndex(allColumns.get(columnIndex).getName()); 
				columns.add(dsColumnIndex);	
			}
		}
		
		return columns.stream().mapToInt(Integer::intValue).toArray();
	}

	@Override
	public String getSourcePreview() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public int getColumnCount() throws SQLException {
		return orderedColumns.length;
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		return ds.getColumn(orderedColumns[column - 1]).name;
	}
	
	@Override
	public boolean next() throws SQLException {
		currentLine++;
		// The cursor is checked against the selection size when rows are selected, and against the
		// dataset's row count otherwise.
		if (rowIndices.length > 0) {
			if (rowIndices.length > currentLine && checkLimit()) {
				return true;
			}
			return false;
		} else {
			if (ds.getRowCount() > currentLine && checkLimit()) {
				return true;
			}
			return false;
		}
	}
	
	private boolean checkLimit() {
		if (cp.isUseRowLimit()) {
			// currentLine is 0-based, so a limit of 10 allows positions 0 to 9, which is exactly
			// 10 rows.
			if (currentLine < cp.getRowLimit()) {
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	public DbDataType getColumnDataType(int column) throws ConverterException {
		return cp.getConnector().getDataTypeHelper()
				.getType(ds.getColumn(orderedColumns[column - 1]).dataTypeName, true);
	}

	@Override
	public Object getObject(IConnector cn, int columnIndex) throws SQLException {
		int currentLineIndex = currentLine;
		if (rowIndices.length > 0) {
			// With a selection such as [4, 7], position 1 reads dataset row 7.
			currentLineIndex = rowIndices[currentLine];
		}
		return ds.get(currentLineIndex, orderedColumns[columnIndex - 1]);
	}

	@Override
	public boolean isNumericType(int i) throws SQLException {
        IDataTypeHelper typeHelper = cp.getConnector().getDataTypeHelper();
        DbDataType dataType = typeHelper.getType(ds.getColumn(orderedColumns[i - 1]).dataTypeName, false);
		return dataType.containsExtension(NumericDataType.class);
	}

	@Override
	public void close() {}

	@Override
	public boolean isValid() {
		// Validity depends on the result set taken from the object, even though every row is read
		// from the dataset.
		if (rs != null) {
			return true;
		}
		return false;
	}
}
