/*
 * Holds a synonym as three strings: its own name, plus the container and name of the object it
 * points to. The target is kept by name only, and nothing here checks that it exists.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class Synonym extends AbstractDto {

	private String name;
	private String objectContainer;
	private String objectName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getObjectContainer() {
		return objectContainer;
	}

	public void setObjectContainer(String objectContainer) {
		this.objectContainer = objectContainer;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
}
