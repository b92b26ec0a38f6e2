/*
 * DTO of a table column: its name, its comment, its default value as text, its data type as a
 * nested DataType DTO and its system-specific properties, each stored as given with no checks.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class Column extends AbstractDto {

	private String name;
	private String comment;
	/**
	 * Kept as text, so a literal and an expression are not told apart here.
	 */
	private String defaultValue;
	private DataType dataType;
	private ColumnProperties properties;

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

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public ColumnProperties getProperties() {
		return properties;
	}

	public void setProperties(ColumnProperties properties) {
		this.properties = properties;
	}
}
