/*
 * Adds to DomainProperties a domain's default as text, its collation as a reference object,
 * whether it accepts null, and its constraints as full Constraint DTOs.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.Constraint;
import com.raldaro.toad.dbmodel.serialization.dtos.DomainProperties;

public class PostgreDomainProperties extends DomainProperties {

	private String defaultValue;
	private PostgreReferencedObject collation;
	/**
	 * Boxed Boolean, so null can be stored apart from true and false.
	 */
	private Boolean isNullable;
	/**
	 * The array is stored by reference, not copied, so changes to the caller's array show here.
	 */
	private Constraint[] constraints;

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public PostgreReferencedObject getCollation() {
		return collation;
	}

	public void setCollation(PostgreReferencedObject collation) {
		this.collation = collation;
	}

	public Boolean getIsNullable() {
		return isNullable;
	}

	public void setIsNullable(Boolean isNullable) {
		this.isNullable = isNullable;
	}

	public Constraint[] getConstraints() {
		return constraints;
	}

	public void setConstraints(Constraint[] constraints) {
		this.constraints = constraints;
	}
}
