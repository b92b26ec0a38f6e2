/*
 * Empty abstract base type for schedule time values, marked @Deprecated.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

@Deprecated
public abstract class ScheduleTime extends  AbstractDto{
}
