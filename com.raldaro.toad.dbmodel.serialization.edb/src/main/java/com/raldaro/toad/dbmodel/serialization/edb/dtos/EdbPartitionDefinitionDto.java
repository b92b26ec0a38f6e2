/*
 * Serializable partition definition that holds a name and a boundary string, with plain getters
 * and setters.
 */
package com.raldaro.toad.dbmodel.serialization.edb.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class EdbPartitionDefinitionDto extends AbstractDto {

	private String name;
	private String boundary;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBoundary() {
		return boundary;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}
}
