/*
 * Holds one query result prepared for export: the dataset, the executable that produced it, the
 * selected row indices, the visible column order, the result set and the export column list built
 * by ConvertableObjectFactory. Export code reads these values back through the getters. It calls
 * getColumns with the current type list, which refreshes the ignore flag of each column from that
 * list. The relation accessors return empty sets, and the per-member and selection accessors
 * return fixed values.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.ui.converter.IExportColumnDataType;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.ui.wizards.data.ExportColumnDataType;
import com.raldaro.toad.ui.wizards.data.IResultSetConvertableObject;
import com.raldaro.toad.ui.wizards.data.WSqlConvertableObject;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

class ConvertableObject extends WSqlConvertableObject implements IResultSetConvertableObject {
	private final IDataset dataset;
	private final IExecutable executable;
	/**
	 * Row indices of the selected rows, taken from the first cell of each row; an empty selection
	 * gives an empty array.
	 */
	private final int[] selectionIndices;
	/**
	 * Dataset column indices in display order, including columns the factory left out of the
	 * export column list.
	 */
	private final int[] orderedVisibleColumns;
	/**
	 * Starts false; only setNeedUpdateRS changes it, and getNeedUpdateRS reads it back.
	 */
	private boolean needUpdateRS;

	private final String exportName;
	private final ResultSet rs;

	public ConvertableObject(IDataset dataset, IExecutable executable, List<IExportColumnType> columnTypes,
		int[] selectionIndices, int[] orderedVisibleColumns, String scopeName, String exportName, ResultSet rs) {
		super(null, true);

		this.dataset = dataset;
		this.executable = executable;
		this.selectionIndices = selectionIndices;
		this.orderedVisibleColumns = orderedVisibleColumns;
		this.exportName = exportName;
		// columns is inherited; the given list is stored by reference, and getColumns later
		// changes the ignore flags of its entries in place.
		this.columns = columnTypes;
		this.rs = rs;

		setName(exportName);
		setScopeName(scopeName);
	}

	@Override
	public String getExportName() {
		return exportName;
	}

	@Override
	public String getComparingValue() {
		return "";
	}

	@Override
	public Object getMemberValue(int memberIndex) {
		return null;
	}

	@Override
	public void setMemberValue(Object value, int memberIndex) {
	}

	@Override
	public boolean getIsSelected() {
		return false;
	}

	@Override
	public void setIsSelected(boolean value) {
	}

	@Override
	public List<IExportColumnType> getColumns(List<IExportColumnType> columnTypes) {
		if (this.columns == null) {
			this.columns = new ArrayList<IExportColumnType>();

			for (IExportColumnType exportColumn : this.columns) {
				if (exportColumn instanceof IExportColumnDataType) {
					IExportColumnDataType ecdt = (IExportColumnDataType) exportColumn;
					IExportColumnType columnType = getColumnType(columnTypes, ecdt.getTypeLabel());
					if (columnType != null) {
						if (columnType.isIgnore()) { // Don't want to export this
							// one
							continue;
						}
					}

					this.columns.add(exportColumn);
				}
			}
		}

		// Runs on every call, so each column's ignore flag follows the columnTypes passed most
		// recently; the same list object is returned each time.
		updateIgnoreState(columnTypes);

		return this.columns;
	}

	/**
	 * For each ExportColumnDataType column, copies the ignore flag from the first entry in
	 * columnTypes whose name equals the column's type label; columns with no match keep their
	 * flag. Example: a column labelled VARCHAR, with a VARCHAR entry marked ignore, becomes
	 * ignored.
	 */
	private void updateIgnoreState(List<IExportColumnType> columnTypes) {
		for (IExportColumnType column : this.columns) {
			if (column instanceof ExportColumnDataType) {
				ExportColumnDataType ecdt = (ExportColumnDataType) column;
				for (IExportColumnType columnType : columnTypes) {
					if (ecdt.getTypeLabel().equals(columnType.getName())) {
						ecdt.setIgnore(columnType.isIgnore());
						break;
					}
				}
			}
		}
	}

	/**
	 * Linear search by exact, case-sensitive name; returns the first match, or null when none
	 * matches.
	 */
	private IExportColumnType getColumnType(List<IExportColumnType> columnTypes, String typeLabel) {
		for (IExportColumnType columnType : columnTypes) {
			if (columnType.getName().equals(typeLabel)) {
				return columnType;
			}
		}

		return null;
	}

	@Override
	public String getScriptName() {
		return getExportName();
	}

	@Override
	public Set<IWSqlConvertableObject> getChildTables() {
		return Collections.emptySet();
	}

	@Override
	public boolean getNeedUpdateRS() {
		return this.needUpdateRS;
	}

	@Override
	public Set<IWSqlConvertableObject> getParentTables() {
		return Collections.emptySet();
	}

	@Override
	public Set<ISqlQueryable> getRefDbos() {
		return Collections.emptySet();
	}

	@Override
	public ResultSet getRs() {
		return this.rs;
	}

	@Override
	public void setNeedUpdateRS(boolean needUpdateRS) {
		this.needUpdateRS = needUpdateRS;
	}

	@Override
	public void setRs(ResultSet rs) {
		// Ignore it
	}

	@Override
	public IExecutable getResultComand() {
		return this.executable;
	}

	@Override
	public IDataset getDs() {
		return this.dataset;
	}

	@Override
	public int[] getSelectionIndices() {
		return this.selectionIndices;
	}

	@Override
	public int[] getOrderedVisibleColumns() {
		return this.orderedVisibleColumns;
	}
}
