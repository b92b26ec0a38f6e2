/*
 * Reuses the MySQL view convertor unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.ViewConvertor;

public class MariaViewConvertor extends ViewConvertor {

}
