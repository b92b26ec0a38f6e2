/*
 * User loader for MySQL 5.6. It overrides the factory hook so each loaded account becomes a
 * MySql56User built from name, host and owning model.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlUser;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55UserLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56User;

public class MySql56UserLoader extends MySql55UserLoader {
  private static final long serialVersionUID = -2196201653287951100L;

  @Override
  protected AbstractMySqlUser getModel(final String aName, final String aHost, final IDbModel aDbModel) {
    return new MySql56User(aName, aHost, aDbModel);
  }
}
