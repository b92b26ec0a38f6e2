package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

/**
 * Holds information about character data type.
 */
public interface IMySqlCharDataType extends IMySqlLengthDataType, IMySqlTextDataType {
}
