/*
 * Adds to ConstraintProperties the owning table name, the deferrable setting and the initial
 * state, all three stored as raw strings with no parsing or checks here, so unexpected values are
 * not rejected.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ConstraintProperties;

public class PostgreConstraintProperties extends ConstraintProperties {

	private String tableName;
	private String deferrable;
	private String initialState;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getDeferrable() {
		return deferrable;
	}

	public void setDeferrable(String deferrable) {
		this.deferrable = deferrable;
	}

	public String getInitialState() {
		return initialState;
	}

	public void setInitialState(String initialState) {
		this.initialState = initialState;
	}
}
