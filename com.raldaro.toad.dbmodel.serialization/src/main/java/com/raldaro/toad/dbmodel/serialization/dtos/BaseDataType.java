/*
 * DTO for a base data type whose only own field is its properties object, bound as a nested JSON
 * object.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class BaseDataType extends AbstractDto {
	
	private BaseDataTypeProperties properties;

	public BaseDataTypeProperties getProperties() {
		return properties;
	}

	public void setProperties(BaseDataTypeProperties properties) {
		this.properties = properties;
	}
	
}
