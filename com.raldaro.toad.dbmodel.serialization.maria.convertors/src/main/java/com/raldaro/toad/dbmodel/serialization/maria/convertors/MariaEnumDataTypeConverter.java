/*
 * Reuses the MySQL enum data type converter unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlEnumDataTypeConverter;

public class MariaEnumDataTypeConverter extends MySqlEnumDataTypeConverter {

}
