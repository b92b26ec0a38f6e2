/*
 * DTO of a user-defined data type: its name, its comment and its kind-specific part in a
 * CustomDataTypeType, all stored as given by the setters.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class CustomDataType extends AbstractDto {

	private String name;
	private String comment;
	private CustomDataTypeType type;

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

	public CustomDataTypeType getType() {
		return type;
	}

	public void setType(CustomDataTypeType type) {
		this.type = type;
	}
}
