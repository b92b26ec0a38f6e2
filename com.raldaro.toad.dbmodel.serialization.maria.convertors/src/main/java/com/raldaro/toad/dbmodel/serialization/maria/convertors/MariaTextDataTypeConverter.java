/*
 * Reuses the MySQL text data type converter unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlTextDataTypeConverter;

public class MariaTextDataTypeConverter extends MySqlTextDataTypeConverter {

}
