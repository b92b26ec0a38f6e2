/*
 * Database-privilege loader for MySQL 5.6. It overrides only the factory hook, so each loaded
 * privilege becomes a MySql56DbPrivilege.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55DbPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56DbPrivilege;

public class MySql56DbPrivilegeLoader extends MySql55DbPrivilegeLoader {
  private static final long serialVersionUID = 247880653567467468L;

  @Override
  protected IMySqlDbPrivilege getModel(final EMySqlPrivilegeType aPrivilegeType, final String aPrivilege,
      final String aDb, final String aUser, final IDbModel aDbModel) {
    // The constructor takes the owning model first, so the hook moves aDbModel ahead of the type,
    // privilege, db and user arguments.
    return new MySql56DbPrivilege(aDbModel, aPrivilegeType, aPrivilege, aDb, aUser);
  }
}
