/*
 * Holds a view as id, name, comment, defining query text, a ViewType and typed properties, each a
 * plain field that stays null until set. Unlike MaterializedView, it carries an id and has no
 * column array. The query is kept as text and never parsed here.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class View extends AbstractDto {

	private String id;
	private String name;
	private String comment;
	private String query;
	private ViewType type;
	private ViewProperties properties;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public ViewType getType() {
		return type;
	}

	public void setType(ViewType type) {
		this.type = type;
	}

	public ViewProperties getProperties() {
		return properties;
	}

	public void setProperties(ViewProperties properties) {
		this.properties = properties;
	}
}
