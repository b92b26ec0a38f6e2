/*
 * Reuses the MySQL bit data type conversion, unchanged, for the Maria platform.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlBitDataTypeConverter;

public class MariaBitDataTypeConverter extends MySqlBitDataTypeConverter {

}
