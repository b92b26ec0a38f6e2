/*
 * DTO for a bitmap join index: the indexed and referenced tables as TableRef, and the columns on
 * each side as ColumnRef arrays.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class BitmapJoinIndexType extends AbstractDto {

	private TableRef indexedTable;
	private TableRef referencedTable;
	/**
	 * Both column arrays are stored and returned as given, so callers share them with this object.
	 */
	private ColumnRef[] indexedTableColumns;
	private ColumnRef[] referencedTableColumns;

	public TableRef getIndexedTable() {
		return indexedTable;
	}

	public void setIndexedTable(TableRef indexedTable) {
		this.indexedTable = indexedTable;
	}

	public TableRef getReferencedTable() {
		return referencedTable;
	}

	public void setReferencedTable(TableRef referencedTable) {
		this.referencedTable = referencedTable;
	}

	public ColumnRef[] getIndexedTableColumns() {
		return indexedTableColumns;
	}

	public void setIndexedTableColumns(ColumnRef[] indexedTableColumns) {
		this.indexedTableColumns = indexedTableColumns;
	}

	public ColumnRef[] getReferencedTableColumns() {
		return referencedTableColumns;
	}

	public void setReferencedTableColumns(ColumnRef[] referencedTableColumns) {
		this.referencedTableColumns = referencedTableColumns;
	}

}
