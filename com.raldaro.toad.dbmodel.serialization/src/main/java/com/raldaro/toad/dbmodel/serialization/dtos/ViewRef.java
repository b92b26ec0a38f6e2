package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * Kind with no dialect here that fills it; it carries dynamic properties only.
 */
public class ViewRef extends AbstractDto {
}
