/*
 * Concrete, empty properties type for a range data type.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class RangeDataTypeProperties  extends AbstractDto{
}
