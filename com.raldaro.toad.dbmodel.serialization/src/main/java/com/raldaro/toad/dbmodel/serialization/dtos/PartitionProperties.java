/*
 * Empty abstract base type for the properties of a single partition.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public abstract class PartitionProperties  extends AbstractDto {

}
