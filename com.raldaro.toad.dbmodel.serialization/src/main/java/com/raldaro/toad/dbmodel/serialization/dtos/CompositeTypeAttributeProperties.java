/*
 * Properties DTO for a composite type attribute, declaring no fields of its own.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class CompositeTypeAttributeProperties extends AbstractDto {
	
}
