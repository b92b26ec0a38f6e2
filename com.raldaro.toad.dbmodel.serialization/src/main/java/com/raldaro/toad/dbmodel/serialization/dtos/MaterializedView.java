/*
 * Holds a materialized view as its name, comment, defining query text, columns and properties, all
 * null until set. Its columns carry only a name and a comment, so no column types are recorded
 * here.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class MaterializedView extends AbstractDto {

	private String name;
	private String comment;
	/**
	 * The query is kept as raw text, and nothing here parses or checks it.
	 */
	private String query;
	private RelationalViewColumn[] columns;
	private MaterializedViewProperties properties;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public RelationalViewColumn[] getColumns() {
		return columns;
	}

	public void setColumns(RelationalViewColumn[] columns) {
		this.columns = columns;
	}

	public MaterializedViewProperties getProperties() {
		return properties;
	}

	public void setProperties(MaterializedViewProperties properties) {
		this.properties = properties;
	}
}
