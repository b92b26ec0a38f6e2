/*
 * DTO of an aggregate: its name and comment, its parameters as an array of AggregateParameter, and
 * its system-specific part in an AggregateProperties object. Like every AbstractDto, it also
 * carries extra properties in the dynamic map.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class Aggregate extends AbstractDto {

	private String name;
	private String comment;
	private AggregateParameter[] params;
	private AggregateProperties properties;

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

	public AggregateParameter[] getParams() {
		return params;
	}

	public void setParams(AggregateParameter[] params) {
		this.params = params;
	}

	public AggregateProperties getProperties() {
		return properties;
	}

	public void setProperties(AggregateProperties properties) {
		this.properties = properties;
	}
}
