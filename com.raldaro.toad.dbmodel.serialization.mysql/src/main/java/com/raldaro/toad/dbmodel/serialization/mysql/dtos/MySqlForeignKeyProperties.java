/*
 * Adds three string properties of a foreign key to the inherited ForeignKeyProperties, each read
 * and written through a plain getter and setter pair.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ForeignKeyProperties;

public class MySqlForeignKeyProperties extends ForeignKeyProperties {

	/**
	 * All three fields start as null and are stored exactly as given, since no setter checks or
	 * changes its value.
	 */
	private String matchOption;
	private String deleteRule;
	private String updateRule;

	public String getMatchOption() {
		return matchOption;
	}

	public void setMatchOption(String matchOption) {
		this.matchOption = matchOption;
	}

	public String getDeleteRule() {
		return deleteRule;
	}

	public void setDeleteRule(String deleteRule) {
		this.deleteRule = deleteRule;
	}

	public String getUpdateRule() {
		return updateRule;
	}

	public void setUpdateRule(String updateRule) {
		this.updateRule = updateRule;
	}
}
