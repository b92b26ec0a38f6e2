/*
 * Holds one foreign table as plain fields with getters and setters and no logic: its name,
 * comment, server name, columns, constraints and a typed properties object. Every field stays null
 * until a setter or a deserializer fills it.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ForeignTable extends AbstractDto {

	private String name;
	private String comment;
	private String server;
	private Column[] columns;
	private Constraint[] constraints;
	private ForeignTableProperties properties;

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

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public Column[] getColumns() {
		return columns;
	}

	/**
	 * The caller's array itself is kept, so later writes to its elements show through getColumns.
	 */
	public void setColumns(Column[] columns) {
		this.columns = columns;
	}

	public Constraint[] getConstraints() {
		return constraints;
	}

	public void setConstraints(Constraint[] constraints) {
		this.constraints = constraints;
	}

	public ForeignTableProperties getProperties() {
		return properties;
	}

	public void setProperties(ForeignTableProperties properties) {
		this.properties = properties;
	}
}
