/*
 * Reuses the MySQL char data type conversion, unchanged, for the Maria platform.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlCharDataTypeConverter;

public class MariaCharDataTypeConverter extends MySqlCharDataTypeConverter {

}
