/*
 * Reuses the MySQL 5.7 trigger loader unchanged under a MySQL 8 class name.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57TriggerLoader;

public class MySql8TriggerLoader extends MySql57TriggerLoader {

    private static final long serialVersionUID = -7891487159738690980L;

}
