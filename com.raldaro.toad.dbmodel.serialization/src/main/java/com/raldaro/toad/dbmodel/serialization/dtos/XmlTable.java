/*
 * Subclass of AbstractDto that declares no members of its own.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class XmlTable extends AbstractDto {
}
