/*
 * Marks bit column types, adding nothing beyond the length-bearing data type contract.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

public interface IMySqlBitDataType extends IMySqlLengthDataType {
}
