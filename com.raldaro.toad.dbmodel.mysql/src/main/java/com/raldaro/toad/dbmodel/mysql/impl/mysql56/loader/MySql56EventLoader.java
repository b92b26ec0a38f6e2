/*
 * Event loader for MySQL 5.6 that reuses the 5.5 behaviour unchanged.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55EventLoader;

public class MySql56EventLoader extends MySql55EventLoader {
  private static final long serialVersionUID = -3997469192856709793L;
}
