/*
 * DTO for a composite type whose attributes are held in an array that is stored and returned as
 * given.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class CompositeDataType extends AbstractDto {

	private CompositeTypeAttribute[] attributes;

	public CompositeTypeAttribute[] getAttributes() {
		return attributes;
	}

	public void setAttributes(CompositeTypeAttribute[] attributes) {
		this.attributes = attributes;
	}

}
