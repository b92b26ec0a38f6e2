/*
 * Reuses the MySQL 5.7 view loader unchanged under a MySQL 8 class name.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ViewLoader;

public class MySql8ViewLoader extends MySql57ViewLoader {

    private static final long serialVersionUID = -8660613629996287236L;

}
