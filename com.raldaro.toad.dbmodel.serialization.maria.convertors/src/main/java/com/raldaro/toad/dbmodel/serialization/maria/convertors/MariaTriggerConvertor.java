/*
 * Reuses the MySQL trigger convertor unchanged for MariaDB.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

import com.raldaro.toad.dbmodel.serialization.mysql.convertors.TriggerConvertor;

public class MariaTriggerConvertor extends TriggerConvertor {

}
