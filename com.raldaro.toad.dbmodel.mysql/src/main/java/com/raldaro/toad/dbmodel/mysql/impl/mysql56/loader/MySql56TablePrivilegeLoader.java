/*
 * Table-privilege loader for MySQL 5.6. It overrides only the factory hook, so each loaded grant
 * becomes a MySql56TablePrivilege.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55TablePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56TablePrivilege;

public class MySql56TablePrivilegeLoader extends MySql55TablePrivilegeLoader {
  private static final long serialVersionUID = -8261077898387378458L;

  @Override
  protected IMySqlTablePrivilege getModel(final EMySqlPrivilegeType aPrivilegeType, final String aPrivilege,
      final String aDb, final String aTable, final String aUser,
      final IDbModel aDbModel) {
    // The owning model moves to the front. Type, privilege, db, table and user keep their incoming
    // order.
    return new MySql56TablePrivilege(aDbModel, aPrivilegeType, aPrivilege, aDb, aTable, aUser);
  }

}
