/*
 * Feeds dataset rows to a line-oriented converter. At construction, it narrows the visible columns
 * to those whose export type can be exported and is not ignored. next() moves a row cursor either
 * through the selected row indices or through all dataset rows, stopping early when the optional
 * row limit is reached. getObject, getColumnName and the type queries take a 1-based column. They
 * map it through orderedColumns, whose values are also treated as 1-based and reduced by one
 * before the dataset is read.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.ui.wizards.data.ExportColumnType;
import com.raldaro.toad.ui.wizards.data.IResultSetConvertableObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatasetDataProvider implements IConverterLineDataProvider
{
	private final ResultSet				rs;
	private final ISqlConverterProperty	cp;
	private final IDataset ds;
	/**
	 * Starts at -1 so that the first next() moves to 0. With a selection, it is a position in
	 * rowIndices; otherwise it is a dataset row index.
	 */
	private int currentLine=-1;
	private final int[] rowIndices;
	private final int[] orderedColumns;

	public DatasetDataProvider(IWSqlConvertableObject wsco, ISqlConverterProperty cp) throws SQLException
	{
		super();
		this.cp = cp;
		// The wrapper must be an IResultSetConvertableObject, or these casts throw
		// ClassCastException. rs is used only by isValid.
		this.rs = ((IResultSetConvertableObject) wsco).getRs();
		this.ds = ((IResultSetConvertableObject) wsco).getDs();
		this.rowIndices = ((IResultSetConvertableObject) wsco).getSelectionIndices();
		this.orderedColumns = getConvertableColumns(wsco);
	}

	private int[] getConvertableColumns(IWConvertableObject wsco)
	{
		List<Integer> columns = new ArrayList<Integer>();
		// Position i in exportTypes pairs with position i of getOrderedVisibleColumns(). For
		// example, types [exportable, ignored, exportable] over visible columns [3,1,2] give
		// [3,2].
		List<IExportColumnType> exportTypes = wsco.getColumns(getAllColumnTypes());
		for (int i = 0; i < exportTypes.size(); i++)
		{
			if (exportTypes.get(i).isCanExport() && !exportTypes.get(i).isIgnore())
			{
				columns.add(((IResultSetConvertableObject) wsco).getOrderedVisibleColumns()[i]);
			}
		}
		int[] result = new int[columns.size()];
		int count = 0;
		for (Integer column : columns)
		{
			result[count++] = column.intValue();
		}
		return result;
	}

	private List<IExportColumnType> getAllColumnTypes()
	{
		List<IExportColumnType> allTypes = new ArrayList<IExportColumnType>();
		for (DbDataType columnDataType : cp.getConnector().getDataTypeHelper().getColumnTypes())
		{
			allTypes.add(new ExportColumnType(columnDataType.getName(),
					columnDataType.getValueConvertor().canConvertToDbExpression(), this.cp));
		}
		return allTypes;
	}

	@Override
	public int getColumnCount() throws SQLException
	{
		return this.orderedColumns.length;
	}

	@Override
	public String getColumnName(int column) throws SQLException
	{
		// For example, column 1 with orderedColumns[0]=3 reads dataset column 2.
		return ds.getColumn(this.orderedColumns[column-1]-1).name;
	}

	@Override
	public boolean next() throws SQLException
	{
		currentLine++;
		if (rowIndices.length>0)
		{
			if (rowIndices.length > currentLine && checkLimit())
			{
				return true;
			}
			return false;
		}
		if (ds.getRowCount()>currentLine && checkLimit())
		{
			return true;
		}
		return false;
	}

	private boolean checkLimit()
	{
		if (cp.isUseRowLimit())
		{
			if (currentLine < cp.getRowLimit())
			{
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	public DbDataType getColumnDataType(int column) throws ConverterException
	{
		return cp.getConnector().getDataTypeHelper().getType(ds.getColumn(this.orderedColumns[column-1]-1).dataTypeName, false);
		
	}

	@Override
	public Object getObject(IConnector cn, int columnIndex) throws SQLException
	{
		if (rowIndices.length>0)
		{
			// With a selection, the cursor indexes rowIndices, which supplies the dataset row.
			return ds.get(rowIndices[currentLine], this.orderedColumns[columnIndex-1]-1);
		}
		return ds.get(currentLine, this.orderedColumns[columnIndex-1]-1);
	}

	@Override
	public boolean isNumericType(int column) throws SQLException
	{
		IDataTypeHelper dthelper = cp.getConnector().getDataTypeHelper();
		// Like the other column accessors, this one maps the 1-based column through orderedColumns.
		DbDataType type = dthelper.getType(ds.getColumn(this.orderedColumns[column-1]-1).dataTypeName, false);
		return type.containsExtension(NumericDataType.class);
	}

	@Override
	public void close()
	{
	}

	@Override
	public String getSourcePreview()
	{
		return "";
	}

	@Override
	public boolean isValid()
	{
		// Validity depends only on the result set being present, not on the dataset.
		if (this.rs!=null) return true;
		return false;
			
	}

}
