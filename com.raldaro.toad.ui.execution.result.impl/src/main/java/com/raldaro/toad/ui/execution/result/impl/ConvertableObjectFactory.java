/*
 * Builds a ConvertableObject for exporting selected rows of a dataset. createConvertableObject
 * walks the visible columns in display order and drops indices beyond the dataset as well as
 * unique row identification columns. It turns each remaining column into an export column type by
 * resolving the column's data type name through the data type helper. Type names may be qualified
 * and quoted: the quote-aware split helpers separate the parent from the type, and unqualified
 * names are looked up in the scope name, which executable metadata can override.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.execution.result.api.IConvertableObjectFactory;
import com.raldaro.toad.ui.wizards.data.ExportColumnDataType;
import com.raldaro.toad.ui.wizards.data.ExportColumnType;
import com.raldaro.toad.ui.wizards.data.NoExportColumnDataType;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

class ConvertableObjectFactory implements IConvertableObjectFactory {
	/**
	 * Type name given to non-exportable columns whose data type could not be resolved.
	 */
	private static final String UNKNOWN_DATA_TYPE_NAME = "Unknown";
	private final IExecutable executable;
	private final IDataset dataset;
	private final String scopeName;
	private final IDataTypeHelper dataTypeHelper;
	private final ITextHelper textHelper;

	ConvertableObjectFactory(IDataset dataset,
		IExecutable executable,
		IDataTypeHelper dataTypeHelper,
		String scopeName,
		ITextHelper textHelper) {
		this.dataset = dataset;
		this.executable = executable;
		this.scopeName = scopeName;
		this.dataTypeHelper = dataTypeHelper;
		this.textHelper = textHelper;
	}

	@Override
	public IWConvertableObject createConvertableObject(List<IDataModelCell> selectedRowFirstCells,
		int[] orderedVisibleColumns,
		ResultSet resultSet,
		String exportName,
		List<IExportColumnType> columnTypes,
		List<String> hiddenColumns) {

		List<IExportColumnType> columnOrderTypes = new ArrayList<IExportColumnType>();

		for (int columnIndex : orderedVisibleColumns) {
			// Skips indices at or past the dataset's column count, so getColumn is only called
			// with an index in range.
			if (columnIndex < dataset.getColumnCount()) {
				if (isNotUniqueRowIdentificationColumn(dataset, columnIndex)) {

					String columnName = dataset.getColumn(columnIndex).getName();
					// hiddenColumns is matched by exact column name; a hidden exportable column
					// stays in the list with its ignore flag set.
					IExportColumnType type = createExportColumnType(columnName,
						dataset.getColumn(columnIndex).getDataTypeName(),
						columnTypes,
						hiddenColumns.contains(columnName));
					columnOrderTypes.add(type);
				}
			}
		}
		// Selection indices are the row indices of the given first cells, in list order;
		// orderedVisibleColumns is passed whole, including skipped columns.
		return new ConvertableObject(dataset,
			executable,
			columnOrderTypes,
			selectedRowFirstCells.stream().mapToInt(cell -> cell.getRowIndex()).toArray(),
			orderedVisibleColumns,
			getScopeName(),
			exportName,
			resultSet);
	}

	private String getScopeName() {
		// Returns the metadata value's toString when the value is non-null and not equal to
		// scopeName; otherwise returns scopeName.
		Object parent = executable.getMetadata("CONVERSION_SCOPE_NAME");
		if (parent != null && !parent.equals(scopeName)) {
			return parent.toString();
		}
		return scopeName;
	}

	/**
	 * Only an ExportDataset can mark a column as a unique row identifier; for any other dataset
	 * every column is kept.
	 */
	private static boolean isNotUniqueRowIdentificationColumn(IDataset dataset, int columnIndex) {
		if (dataset instanceof ExportDataset) {
			ExportDataset exportDataset = (ExportDataset) dataset;
			return !exportDataset.isUniqueRowIdentificationColumn(columnIndex);
		}
		return true;
	}

	private IExportColumnType createExportColumnType(String columnName,
		String dataTypeName,
		List<IExportColumnType> columnTypes,
		boolean hidden) {
		DbDataType dbDataType = findDbDataType(dataTypeName);
		// Unresolved types, and types whose value convertor cannot produce a database expression,
		// become non-exportable columns; the type name is Unknown when no type was found.
		if ((dbDataType == null) || !dbDataType.getValueConvertor().canConvertToDbExpression()) {
			return new NoExportColumnDataType(columnName, dbDataType != null ? dbDataType.getName() : UNKNOWN_DATA_TYPE_NAME);

		} else {
			// The export type is looked up by the resolved type's name, not by the raw column type
			// name; with no match the method falls through to a non-exportable column.
			ExportColumnType ecdt = findExportColumnType(columnTypes, dbDataType.getName());
			if (ecdt != null) {
				ExportColumnDataType type = new ExportColumnDataType(columnName,
					ecdt,
					null,
					dbDataType.getName());
				// Only exportable columns carry the hidden flag as their ignore state.
				type.setIgnore(hidden);
				return type;
			}
		}
		return new NoExportColumnDataType(columnName, dbDataType != null ? dbDataType.getName() : UNKNOWN_DATA_TYPE_NAME);
	}

	private DbDataType findDbDataType(String wantedTypeName) {
		// A null type name resolves to no type, which createExportColumnType turns into a
		// non-exportable column named Unknown.
		if (wantedTypeName == null) {
			return null;
		}
		String typeName;
		String parentName;
		// A name containing the quotation text is split at its first dot outside quotes, and each
		// part is unquoted; any other name is used whole and looked up in the scope from
		// getScopeName.
		if (wantedTypeName.contains(textHelper.getQuotation())) {
			typeName = textHelper.makeUnquoted(this.getTypeName(wantedTypeName));
			parentName = textHelper.makeUnquoted(this.getParentName(wantedTypeName));
		} else {
			typeName = wantedTypeName;
			parentName = getScopeName();
		}
		return dataTypeHelper.getType(typeName, parentName, true);
	}

	private static ExportColumnType findExportColumnType(List<IExportColumnType> columnTypes, String name) {
		for (IExportColumnType columnType : columnTypes) {
			if (columnType.getName().equals(name)) {
				// Entries with a matching name must be ExportColumnType instances for this cast to
				// succeed.
				return (ExportColumnType) columnType;
			}
		}
		return null;
	}

	/**
	 * Returns the text after the first dot outside quotes, or the whole name when there is no such
	 * dot. With a double-quote quotation char, "my.schema"."type" gives "type".
	 */
	String getTypeName(String name) {
		int dotIndex = indexOfDotOutsideOfQuotes(name);
		if (dotIndex != -1) {
			return name.substring(dotIndex + 1, name.length());
		} else {
			return name;
		}
	}

	/**
	 * Returns the text before the first dot outside quotes, or null for an unqualified name;
	 * "my.schema"."type" gives "my.schema".
	 */
	String getParentName(String name) {
		int dotIndex = indexOfDotOutsideOfQuotes(name);
		if (dotIndex != -1) {
			return name.substring(0, dotIndex);
		} else {
			return null;
		}
	}

	/**
	 * Each quotation char flips the in-quotes state, so dots inside a quoted part are skipped: in
	 * "my.schema"."type" the dot at index 3 is quoted and index 11 is returned. Returns -1 when
	 * there is no dot outside quotes.
	 */
	private int indexOfDotOutsideOfQuotes(String name) {
		boolean inQuotes = false;
		for (int charIndex = 0; charIndex < name.length(); charIndex++) {
			char c = name.charAt(charIndex);
			if (c == textHelper.getQuotationChar()) {
				inQuotes = !inQuotes;
			} else {
				if (c == '.' && !inQuotes) {
					return charIndex;
				}
			}
		}
		return -1;
	}
}
