/*
 * DTO of a domain: its name, its comment, its base type as a DataType DTO and its system-specific
 * DomainProperties. The Postgre code extends those properties with a default, a collation,
 * nullability and constraints.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class Domain extends AbstractDto {

	private String name;
	private String comment;
	private DataType dataType;
	private DomainProperties properties;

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

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public DomainProperties getProperties() {
		return properties;
	}

	public void setProperties(DomainProperties properties) {
		this.properties = properties;
	}
}
