/*
 * Describes one routine parameter: its name, mode text, position, default text and data type.
 * position is a primitive long, so it reads 0 when never set, while the other fields stay null. A
 * reader therefore cannot tell an unset position from a real position of 0.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class RoutineParameter extends AbstractDto {

	private String paramName;
	private String paramMode;
	private long position;
	private String defaultValue;
	private DataType dataType;

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamMode() {
		return paramMode;
	}

	public void setParamMode(String paramMode) {
		this.paramMode = paramMode;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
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
}
