/*
 * Mutable pair of a Jackson ObjectMapper and the DatabaseSystem it serves;
 * ConvertorRegistry.getObjectMapper returns the mapper of the first wrapper whose system equals
 * the one asked for.
 */
package com.raldaro.toad.dbmodel.serialization;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.model.DatabaseSystem;

public class ObjectMapperWrapper {
	
	private ObjectMapper mapper;
	private DatabaseSystem databaseSystem;
	
	public ObjectMapper getMapper() {
		return mapper;
	}

	public void setMapper(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	public DatabaseSystem getDatabaseSystem() {
		return databaseSystem;
	}

	public void setDatabaseSystem(DatabaseSystem databaseSystem) {
		this.databaseSystem = databaseSystem;
	}

}
