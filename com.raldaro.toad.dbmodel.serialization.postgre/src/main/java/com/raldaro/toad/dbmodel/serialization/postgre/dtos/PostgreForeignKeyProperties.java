/*
 * Adds to ForeignKeyProperties the match setting and the on-delete and on-update actions as raw
 * strings; nothing here limits them to the values PostgreSQL accepts.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ForeignKeyProperties;

public class PostgreForeignKeyProperties extends ForeignKeyProperties {

	private String match;
	private String onDelete;
	private String onUpdate;

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getOnDelete() {
		return onDelete;
	}

	public void setOnDelete(String onDelete) {
		this.onDelete = onDelete;
	}

	public String getOnUpdate() {
		return onUpdate;
	}

	public void setOnUpdate(String onUpdate) {
		this.onUpdate = onUpdate;
	}
}
