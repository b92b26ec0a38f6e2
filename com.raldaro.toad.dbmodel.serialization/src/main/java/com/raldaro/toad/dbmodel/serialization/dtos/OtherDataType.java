/*
 * Empty data type holder with no fields of its own beyond AbstractDto.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class OtherDataType  extends AbstractDto{
}
