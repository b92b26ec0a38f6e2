/*
 * DTO for an array type: a size and the element DataType.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ArrayDataType extends AbstractDto{
	private int size;
	/**
	 * Jackson takes the property name from the getter, so the JSON key is datType.
	 */
	private DataType  datType;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public DataType getDatType() {
		return datType;
	}

	public void setDatType(DataType datType) {
		this.datType = datType;
	}

}
