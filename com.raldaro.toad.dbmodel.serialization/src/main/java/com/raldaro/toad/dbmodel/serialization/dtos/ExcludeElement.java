/*
 * Describes one element of an exclude constraint: a column or expression with its operator,
 * operator class and optional ordering flags.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ExcludeElement extends AbstractDto {

	private String operator;

	private String operatorClass;
	/**
	 * Boxed Boolean, so null can stand for not specified; isAscending and isNullsFirst return it
	 * unchanged, and unboxing a null result throws NullPointerException.
	 */
	private Boolean ascending;
	private Boolean nullsFirst;

	private String columnOrExpression;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getColumnOrExpression() {
		return columnOrExpression;
	}

	public void setColumnOrExpression(String columnOrExpression) {
		this.columnOrExpression = columnOrExpression;
	}

	public String getOperatorClass() {
		return operatorClass;
	}

	public void setOperatorClass(String operatorClass) {
		this.operatorClass = operatorClass;
	}

	public Boolean isAscending() {
		return ascending;
	}

	public void setAscending(Boolean ascending) {
		this.ascending = ascending;
	}

	public Boolean isNullsFirst() {
		return nullsFirst;
	}

	public void setNullsFirst(Boolean nullsFirst) {
		this.nullsFirst = nullsFirst;
	}

}
