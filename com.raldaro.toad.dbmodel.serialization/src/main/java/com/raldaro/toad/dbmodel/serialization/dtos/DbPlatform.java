package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * Database system name (DatabaseSystem name) and server version the model was taken from.
 */
public class DbPlatform extends AbstractDto {

	private String name;
	/**
	 * The version is free text; nothing here parses or checks it.
	 */
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
