/*
 * Data type carrying a length held as a Long, so it may be null.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

public interface ICharacterDataTypeWithLength extends IPostgreDataType
{
    Long getLength();

    void setLength(Long length);
}
