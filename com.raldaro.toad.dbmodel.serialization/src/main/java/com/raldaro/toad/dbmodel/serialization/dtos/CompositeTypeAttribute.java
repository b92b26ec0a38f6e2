/*
 * One attribute of a composite type: its name, its data type as a nested DataType DTO and its
 * system-specific properties, each stored and returned as given with no checks.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class CompositeTypeAttribute extends AbstractDto {

	private String name;
	private DataType dataType;
	private CompositeTypeAttributeProperties properties;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public CompositeTypeAttributeProperties getProperties() {
		return properties;
	}

	public void setProperties(CompositeTypeAttributeProperties properties) {
		this.properties = properties;
	}
}
