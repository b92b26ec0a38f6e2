/*
 * Reuses the MySQL index convertor unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.IndexConvertor;

public class MariaIndexConvertor extends IndexConvertor {

}
