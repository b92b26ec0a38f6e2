/*
 * Index loader for MySQL 5.6 that reuses the 5.5 behaviour unchanged.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55IndexLoader;

public class MySql56IndexLoader extends MySql55IndexLoader {
  private static final long serialVersionUID = 5455793783028411097L;
}
