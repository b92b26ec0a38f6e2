/*
 * Empty abstract base type for the properties of a table.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public abstract class TableProperties extends  AbstractDto{
}
