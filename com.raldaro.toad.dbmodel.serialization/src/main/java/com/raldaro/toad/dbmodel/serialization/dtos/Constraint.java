/*
 * Names a constraint and carries its comment, its kind in a ConstraintType and the system-specific
 * ConstraintProperties. The Postgre code extends those properties with table name and deferral
 * settings, and a Postgre domain holds an array of these constraints.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * A named constraint; its kind is the one field set in type.
 */
public class Constraint extends AbstractDto {

	private String name;
	private String comment;
	private ConstraintType type;
	private ConstraintProperties properties;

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

	public ConstraintType getType() {
		return type;
	}

	public void setType(ConstraintType type) {
		this.type = type;
	}

	public ConstraintProperties getProperties() {
		return properties;
	}

	public void setProperties(ConstraintProperties properties) {
		this.properties = properties;
	}
}
