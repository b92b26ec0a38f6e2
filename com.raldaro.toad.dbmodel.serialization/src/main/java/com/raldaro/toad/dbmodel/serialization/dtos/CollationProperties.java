/*
 * Abstract base for collation property DTOs, with no fields of its own.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public abstract class CollationProperties extends AbstractDto{

}
