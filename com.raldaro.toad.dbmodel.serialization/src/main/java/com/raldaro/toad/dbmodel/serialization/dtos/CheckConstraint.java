/*
 * Holds a check constraint's condition as plain text together with its system-specific properties;
 * the condition is stored as given and not parsed here.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class CheckConstraint extends AbstractDto {

	private String condition;
	private CheckConstraintProperties properties;

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public CheckConstraintProperties getProperties() {
		return properties;
	}

	public void setProperties(CheckConstraintProperties properties) {
		this.properties = properties;
	}
}
