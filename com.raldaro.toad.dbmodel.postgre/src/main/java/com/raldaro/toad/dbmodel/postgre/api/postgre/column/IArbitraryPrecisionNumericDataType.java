/*
 * Data type with a precision and a scale, both held as Long and so nullable.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

public interface IArbitraryPrecisionNumericDataType extends IPostgreDataType
{
    Long getPrecision();

    Long getScale();

    void setPrecision(Long precision);

    void setScale(Long scale);
}
