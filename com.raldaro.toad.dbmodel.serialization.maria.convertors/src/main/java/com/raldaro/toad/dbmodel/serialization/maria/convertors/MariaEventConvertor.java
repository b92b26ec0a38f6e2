/*
 * Reuses the MySQL event convertor unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.EventConvertor;

public class MariaEventConvertor extends EventConvertor {

}
