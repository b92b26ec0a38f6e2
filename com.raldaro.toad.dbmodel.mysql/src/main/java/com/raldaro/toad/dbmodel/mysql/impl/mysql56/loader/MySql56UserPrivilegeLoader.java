/*
 * User-privilege loader for MySQL 5.6. It overrides only the factory hook, so each loaded global
 * privilege becomes a MySql56UserPrivilege.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55UserPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56UserPrivilege;

public class MySql56UserPrivilegeLoader extends MySql55UserPrivilegeLoader {
  private static final long serialVersionUID = 6862856582766504383L;

  @Override
  protected IMySqlUserPrivilege getModel(final EMySqlPrivilegeType aPrivilegeType, final String aUser,
      final String aHost, final IDbModel aDbModel) {
    // The owning model moves to the front, followed by type, user and host.
    return new MySql56UserPrivilege(aDbModel, aPrivilegeType, aUser, aHost);
  }
}
