/*
 * Marker interface, extending IDto, for the properties of a function.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.IDto;

public interface FunctionProperties extends IDto {
}
