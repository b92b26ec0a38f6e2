/*
 * Reuses the MySQL time data type converter unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlTimeDataTypeConverter;

public class MariaTimeDataTypeConverter extends MySqlTimeDataTypeConverter {

}
