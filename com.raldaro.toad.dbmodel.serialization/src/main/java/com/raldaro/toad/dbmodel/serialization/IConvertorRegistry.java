/*
 * Contract for one extension contribution: a database system with its convertors and object
 * mappers, read by ConvertorRegistry when it is built.
 */
package com.raldaro.toad.dbmodel.serialization;

import com.raldaro.toad.model.DatabaseSystem;

import java.util.List;

public interface IConvertorRegistry {

	List<IDtoConvertor> getRegisteredConvertors();
	
	List<ObjectMapperWrapper> getObjectMappers();
	
	DatabaseSystem getSupportedSystem();
}
