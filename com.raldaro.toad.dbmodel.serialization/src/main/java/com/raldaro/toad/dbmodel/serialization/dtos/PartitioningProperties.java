/*
 * Empty abstract base type for properties, shared by Partitioning and SubPartitioning.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public abstract class PartitioningProperties extends AbstractDto {

}
