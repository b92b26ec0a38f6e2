/*
 * Routine-privilege loader for MySQL 5.6. It overrides only the factory hook, so each loaded grant
 * becomes a MySql56RoutinePrivilege.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55RoutinePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56RoutinePrivilege;

public class MySql56RoutinePrivilegeLoader extends MySql55RoutinePrivilegeLoader {
  private static final long serialVersionUID = -3895394890720877930L;

  @Override
  protected IMySqlRoutinePrivilege getModel(final EMySqlPrivilegeType aPrivilegeType, final String aPrivilege,
      final String aDb, final String aRoutine, final String aUser, final String aHost,
      final IDbModel aDbModel) {
    // The owning model moves to the front. Type, privilege, db, routine, user and host keep their
    // incoming order.
    return new MySql56RoutinePrivilege(aDbModel, aPrivilegeType, aPrivilege, aDb, aRoutine, aUser, aHost);
  }
}
