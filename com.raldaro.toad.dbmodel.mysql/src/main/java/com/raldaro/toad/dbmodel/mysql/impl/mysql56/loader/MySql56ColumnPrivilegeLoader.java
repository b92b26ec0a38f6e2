/*
 * Column-privilege loader for MySQL 5.6 that reuses the 5.5 behaviour unchanged.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55ColumnPrivilegeLoader;

public class MySql56ColumnPrivilegeLoader extends MySql55ColumnPrivilegeLoader {
  private static final long serialVersionUID = -7801699475893216924L;
}
