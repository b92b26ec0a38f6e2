/*
 * Holds only a table's column array, which is stored and returned as the same reference and is
 * null until set.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class RelationalTable extends AbstractDto {

	private Column[] columns;

	public Column[] getColumns() {
		return columns;
	}

	public void setColumns(Column[] columns) {
		this.columns = columns;
	}
}
