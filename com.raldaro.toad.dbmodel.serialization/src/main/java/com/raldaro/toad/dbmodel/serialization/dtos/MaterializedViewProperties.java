/*
 * Empty abstract base type for the properties of a materialized view.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public abstract class MaterializedViewProperties extends  AbstractDto {
}
