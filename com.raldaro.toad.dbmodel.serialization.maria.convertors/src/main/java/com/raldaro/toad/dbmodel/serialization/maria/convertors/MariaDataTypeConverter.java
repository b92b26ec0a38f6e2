/*
 * Reuses the MySQL data type converter unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlDataTypeConverter;

public class MariaDataTypeConverter extends MySqlDataTypeConverter {

}
