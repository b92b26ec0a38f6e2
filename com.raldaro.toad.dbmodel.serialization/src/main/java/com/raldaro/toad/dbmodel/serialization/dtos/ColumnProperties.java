/*
 * Column properties DTO declaring no fields beyond AbstractDto.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ColumnProperties extends AbstractDto {

}
