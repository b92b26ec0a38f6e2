/*
 * Data type with a Boolean time-zone flag, which unlike a primitive may be null.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

public interface IDateTimeDataTypeWithTimezone extends IPostgreDataType
{
    Boolean hasTimeZone();

    void setHasTimeZone(Boolean hasTimeZone);
}
