/*
 * Holds a partitioning key as an expression string and an array of column references; either may
 * be null, and nothing here requires exactly one.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class PartitioningProperty extends AbstractDto {
	private String expression;
	private ColumnRef[] columns;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public ColumnRef[] getColumns() {
		return columns;
	}

	public void setColumns(ColumnRef[] columns) {
		this.columns = columns;
	}
}
