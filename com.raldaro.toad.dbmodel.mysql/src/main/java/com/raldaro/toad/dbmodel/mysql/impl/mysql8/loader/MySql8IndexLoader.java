/*
 * Reuses the MySQL 5.7 index loader with no changes.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57IndexLoader;

public class MySql8IndexLoader extends MySql57IndexLoader {

}
