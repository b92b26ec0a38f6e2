/*
 * Container loader for MySQL 5.6. It overrides the model factory hook so that loaded schemas
 * become MySql56Container objects instead of the 5.5 type.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55ContainerLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.database.MySql56Container;

public class MySql56ContainerLoader extends MySql55ContainerLoader {
  private static final long serialVersionUID = -7170717473112233880L;

  @Override
  protected MySql56Container getModel(final String aName, final IDbModel aDbModel) {
    return new MySql56Container(aName, aDbModel);
  }
}
