/*
 * Reuses the MySQL function convertor unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.FunctionConvertor;

public class MariaFunctionConvertor extends FunctionConvertor {

}
