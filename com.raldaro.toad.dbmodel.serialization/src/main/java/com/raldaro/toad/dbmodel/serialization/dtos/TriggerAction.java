/*
 * Empty type for a trigger action, with no fields beyond AbstractDto.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class TriggerAction  extends AbstractDto {

}
