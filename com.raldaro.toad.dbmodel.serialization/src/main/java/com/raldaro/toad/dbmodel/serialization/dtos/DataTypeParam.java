package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * One parameter of a data type; position is the n of the ${n} placeholder in DataType text.
 */
public class DataTypeParam extends AbstractDto {

	private String name;
	/**
	 * A primitive, so a position missing from the JSON reads as 0, the same as the ${0}
	 * placeholder.
	 */
	private int position;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
