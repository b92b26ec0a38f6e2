/*
 * Reuses the MySQL 5.7 event loader unchanged under a MySQL 8 class name.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57EventLoader;

public class MySql8EventLoader extends MySql57EventLoader {

    private static final long serialVersionUID = 383695431821592543L;

}
