/*
 * Reuses the MySQL real data type converter unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlRealDataTypeConverter;

public class MariaRealDataTypeConverter extends MySqlRealDataTypeConverter {

}
