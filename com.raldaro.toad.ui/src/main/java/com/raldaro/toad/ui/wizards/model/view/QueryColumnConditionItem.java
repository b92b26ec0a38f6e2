/*
 * Represents one comparison in a column filter: an operator (default "=") and a value string,
 * bound to a query column. getOperators looks up that column's SQL data type through the owning
 * database object's connector to decide whether "like" is offered. getCaption renders the operator
 * and value as text.
 */
package com.raldaro.toad.ui.wizards.model.view;

import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.TextDataType;

public class QueryColumnConditionItem {

	private WQueryColumn column;

	private String operator = "=";

	private String value;

	public void assign(QueryColumnConditionItem sourceConditionItem) {
		setOperator(sourceConditionItem.getOperator());
		setValue(sourceConditionItem.getValue());
		setColumn(getColumn());
	}

	public QueryColumnConditionItem createCopy() {
		final QueryColumnConditionItem result = new QueryColumnConditionItem();
		result.setOperator(getOperator());
		result.setValue(getValue());
		result.setColumn(getColumn());

		return result;
	}

	public String getCaption() {
		// A value that was never set prints as null, giving "= null"; operator ">" with value 5
		// gives "> 5".
		return String.format("%s %s", operator, value);
	}

	/**
	 * @return the column
	 */
	public WQueryColumn getColumn() {
		return column;
	}

	/**
	 * @return the operator
	 */
	public String getOperator() {
		return operator;
	}

	public String[] getOperators() {

		// "like" is left out only when the column's type resolves to a DbDataType without the text
		// extension. An unresolved type, or a column missing any part the guard checks, gets the
		// full list including "like".
		if (hasColumnDboSqlColumnAndDataTypeDefined()) {
			final IDbo dbo = getColumn().getSelectableAliasedDbo().getDbo();
			ISqlColumn sqlColumn = getColumn().getColumn();
			IDataTypeHelper dataTypeHelper = dbo.getConnector().getDataTypeHelper();
			DbDataType dataType = dataTypeHelper.getType(sqlColumn.getDataType().getType(), false);

			if (dataType == null || (dataType != null && dataType.containsExtension(TextDataType.class))) {
				return new String[] { "=", "!=", ">", "<", ">=", "<=", "like" };
			}

			return new String[] { "=", "!=", ">", "<", ">=", "<=" };
		} else {
			return new String[] { "=", "!=", ">", "<", ">=", "<=", "like" };
		}
	}

	/**
	 * Guards getOperators against nulls by checking, in turn, the column, its SQL column, that
	 * column's data type and its selectable aliased object.
	 */
	private boolean hasColumnDboSqlColumnAndDataTypeDefined() {
		if (getColumn() != null) {
			final ISqlColumn sqlColumn = column.getColumn();
			if (sqlColumn != null) {
				if (sqlColumn.getDataType() != null) {
					if (getColumn().getSelectableAliasedDbo() != null) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param column
	 *            the column to set
	 */
	public void setColumn(WQueryColumn column) {
		this.column = column;
	}

	/**
	 * @param operator
	 *            the operator to set
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
