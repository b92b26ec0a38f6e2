/*
 * Data type carrying a precision held as a Long, so it may be null.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

public interface IDateTimeDataTypeWithPrecision extends IPostgreDataType
{
    Long getPrecision();

    void setPrecision(Long precision);
}
