/*
 * Stores just a name and a PartitionProperties object, both null until set. Nothing links it back
 * to the partition that owns it.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * A (sub)partition by name; its dialect settings sit in properties.
 */
public class SubPartitionDefinition extends AbstractDto {

	private String name;
	private PartitionProperties properties;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PartitionProperties getProperties() {
		return properties;
	}

	public void setProperties(PartitionProperties properties) {
		this.properties = properties;
	}
}
