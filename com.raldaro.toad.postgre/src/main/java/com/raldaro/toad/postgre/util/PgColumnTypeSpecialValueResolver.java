/*
 * Decides, for one result-set column, whether its SQL type has a special-value resolver and
 * whether the current row's value is special. It looks up the lowercased type name in the type
 * table on every check, and it keeps the matching value for getSpecialValue.
 */
package com.raldaro.toad.postgre.util;

import java.sql.ResultSet;
import java.sql.SQLException;

class PgColumnTypeSpecialValueResolver {

	private final PgSpecialTypeValues values;
	private final ResultSet resultSet; 
	private final int columnIndex;
	/**
	 * Stays null until containsSpecialValue finds a match, and it is not cleared when a later call
	 * returns false.
	 */
	private String specialValue;

	PgColumnTypeSpecialValueResolver(PgSpecialTypeValues values, ResultSet resultSet, int columnIndex) {
		super();
		this.values = values;
		this.resultSet = resultSet;
		this.columnIndex = columnIndex;
	}

	public boolean isSpecialValueColumn() throws SQLException {
		if(getSpecialValuesResolver() != null) {
			return true;
		} else {
			return false;
		}
	}

	private ISpecialValuesResolver getSpecialValuesResolver() throws SQLException {
		String type = resultSet.getMetaData().getColumnTypeName(columnIndex).toLowerCase();
		return values.getResolver(type);
	}

	public boolean containsSpecialValue() throws SQLException {
		if(isSpecialValueColumn()) {
			String valueCandidate = resultSet.getString(columnIndex);
			if(getSpecialValuesResolver().isSpecialValue(valueCandidate)) {
				this.specialValue = valueCandidate;
				return true;
			}
		} 
		return false;
	}
	
	public String getSpecialValue() {
		return specialValue;
	}
	
}
