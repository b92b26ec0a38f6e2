/*
 * One element of a partitioning key: the value text with a collation and an operator class name,
 * all plain strings; as an AbstractDto it also carries dynamic properties.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class PostgrePartitioningKeyElement extends AbstractDto {

	private String value;
	private String collation;
	private String operatorClass;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCollation() {
		return collation;
	}

	public void setCollation(String collation) {
		this.collation = collation;
	}

	public String getOperatorClass() {
		return operatorClass;
	}

	public void setOperatorClass(String operatorClass) {
		this.operatorClass = operatorClass;
	}
}
