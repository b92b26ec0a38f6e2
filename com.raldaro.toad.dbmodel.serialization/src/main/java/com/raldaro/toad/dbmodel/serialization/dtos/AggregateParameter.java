/*
 * JSON bean for one aggregate parameter: its mode, name, data type with and without schema,
 * position and an ordered flag.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class AggregateParameter extends AbstractDto {

	private String paramMode;
	private String paramName;
	private String dataType;
	/**
	 * Primitive, so a missing position reads as 0 and is always written, even under NON_NULL
	 * inclusion.
	 */
	private long position;
	/**
	 * Boxed, so an absent flag stays null and NON_NULL inclusion leaves it out of written JSON.
	 */
	private Boolean isOrdered;
	private String dataTypeWithSchema;

	public String getParamMode() {
		return paramMode;
	}

	public void setParamMode(String paramMode) {
		this.paramMode = paramMode;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public Boolean getIsOrdered() {
		return isOrdered;
	}

	public void setIsOrdered(Boolean isOrdered) {
		this.isOrdered = isOrdered;
	}

	public String getDataTypeWithSchema() {
		return dataTypeWithSchema;
	}

	public void setDataTypeWithSchema(String dataTypeWithSchema) {
		this.dataTypeWithSchema = dataTypeWithSchema;
	}

}
