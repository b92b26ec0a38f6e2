/*
 * Properties DTO for a base data type, declaring no fields of its own.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class BaseDataTypeProperties extends AbstractDto {
	
}
