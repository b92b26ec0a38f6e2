/*
 * Empty type that fills the object slot of TableType.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ObjectTable extends AbstractDto {
}
