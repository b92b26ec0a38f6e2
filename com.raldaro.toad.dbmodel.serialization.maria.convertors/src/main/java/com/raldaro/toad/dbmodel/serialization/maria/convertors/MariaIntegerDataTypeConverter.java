/*
 * Reuses the MySQL integer data type converter unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlIntegerDataTypeConverter;

public class MariaIntegerDataTypeConverter extends MySqlIntegerDataTypeConverter {

}
