/*
 * Pairs a reference to a table with the index columns taken from it. Both the reference and the
 * column array are null until set.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class TableIndexType extends AbstractDto {

	private TableRef ref;
	private IndexColumn[] columns;

	public TableRef getRef() {
		return ref;
	}

	public void setRef(TableRef ref) {
		this.ref = ref;
	}

	public IndexColumn[] getColumns() {
		return columns;
	}

	public void setColumns(IndexColumn[] columns) {
		this.columns = columns;
	}
}
