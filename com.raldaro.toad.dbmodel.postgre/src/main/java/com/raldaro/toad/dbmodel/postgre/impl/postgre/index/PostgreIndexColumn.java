/*
 * Describes one entry of a PostgreSQL index: either a column name or an expression, with optional
 * sort direction, collation, nulls position and operator class, plus an order value that the
 * owning index uses for positioning. Order is mutable so the index can renumber entries. It is
 * left out of equals and hashCode, so two entries with the same definition at different positions
 * are equal.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.index;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IndexNullsPosition;

import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;

public class PostgreIndexColumn extends AbstractModelClause implements
		IPostgreIndexColumn {

	private static final long serialVersionUID = 6289375121612052030L;

	private Boolean ascending;
	private String operatorClass;
	private String collation;
	private String columnName;
	private String expression;
	/**
	 * Position within the index, taken from the constructor argument; setOrder lets the owning
	 * index shift it.
	 */
	private int order = 0;
	private IndexNullsPosition nullsPosition;

	public PostgreIndexColumn(int order, String columnName, String expression) {
		this.order = order;
		this.expression = expression;
		this.columnName = columnName;
	}

	@Override
	public Optional<String> getCollation() {
		return Optional.ofNullable(collation);
	}

	@Override
	public String getColumnNameOrExpression() {

		String retVal;
		// The column name wins when both are set; when neither is set, this returns null.
		if (columnName != null) {
			retVal = columnName;
		} else {
			retVal = expression;
		}

		return retVal;
	}

	@Override
	public Optional<String> getColumnName() {
		return Optional.ofNullable(columnName);
	}

	@Override
	public IPostgreIndexColumn getCopy() {

		// Builds an independent copy: the nulls position is recreated from its enum value and the
		// dynamic properties go into a new HashMap, while the String and Boolean fields are shared
		// because they are immutable.
		PostgreIndexColumn retVal = new PostgreIndexColumn(order, columnName,
				expression);
		retVal.setCollation(collation);
		retVal.setAscending(ascending);
		if (nullsPosition != null) {
			retVal.setNullsPosition(new IndexNullsPosition(
					nullsPosition.getEnum()));
		}
		retVal.setAscending(ascending);
		retVal.setOperatorClass(operatorClass);
		retVal.setDynamicProperties(new HashMap<>(getDynamicProperties()));

		return retVal;
	}

	@Override
	public Optional<String> getExpression() {
		return Optional.ofNullable(expression);
	}

	@Override
	public Optional<Boolean> isAscending() {
		return Optional.ofNullable(ascending);
	}

	@Override
	public Optional<String> getOperatorClass() {
		return Optional.ofNullable(operatorClass);
	}

	@Override
	public Optional<IndexNullsPosition> getNullsPosition() {
		return Optional.ofNullable(nullsPosition);
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public final boolean equals(final Object other) {
		if (!(other instanceof PostgreIndexColumn)) {
			return false;
		}

		final PostgreIndexColumn that = (PostgreIndexColumn) other;

		// Compare with nulls
		if (!(Objects.equals(columnName, that.columnName)
				&& Objects.equals(expression, that.expression)
				&& Objects.equals(ascending, that.ascending)
				&& Objects.equals(collation, that.collation)
				&& Objects.equals(nullsPosition, that.nullsPosition) && Objects
					.equals(operatorClass, that.operatorClass))) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {

		// Hashes exactly the fields that equals compares, so a change of order keeps the hash
		// stable while a column sits in a hashed collection.
		return Objects.hash(columnName, expression, ascending, collation,
				nullsPosition, operatorClass);

	}

	@Override
	public void setAscending(Boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public void setCollation(String collation) {
		this.collation = collation;
	}

	@Override
	public void setExpression(String expression) {
		this.expression = expression;
	}

	@Override
	public void setName(String name) {
		// Sets the column name, which then takes precedence over any expression in
		// getColumnNameOrExpression.
		this.columnName = name;
	}

	@Override
	public void setNullsPosition(IndexNullsPosition nullsPosition) {
		this.nullsPosition = nullsPosition;
	}

	@Override
	public void setOperatorClass(String operatorClass) {
		this.operatorClass = operatorClass;
	}

	@Override
	public void setOrder(int order) {
		this.order = order;
	}

}
