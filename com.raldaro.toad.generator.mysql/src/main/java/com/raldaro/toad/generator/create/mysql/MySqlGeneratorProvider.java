/*
 * Chooses the script generator helper for a MySQL model object. It tests the object against a
 * fixed sequence of instanceof checks and wraps it, cast, in the helper for the first type that
 * matches. Because the first match wins, an object implementing several of these interfaces gets
 * the helper of the earliest check. Objects that match no check yield null. getDbSystem ties this
 * provider to MySQL.
 */
package com.raldaro.toad.generator.create.mysql;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57User;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.mysql57.MySql57UserGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlColumnPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlConstraintGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlContainerGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlDbPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlEventGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlFunctionGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlIndexGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlProcedureGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlProxyPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlRoutinePrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlTableGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlTablePrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlTriggerGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlUserGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlUserPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MySqlViewGeneratorHelper;
import com.raldaro.toad.model.DatabaseSystem;

public class MySqlGeneratorProvider implements IGeneratorProvider<IObject> {

  /**
   * Builds a new helper on every call; nothing is cached or shared between calls.
   */
  @Override
  public IGeneratorHelper getGeneratorHelper(final IObject object) {
    if (object instanceof IMySqlTable) {
      return new MySqlTableGeneratorHelper((IMySqlTable) object);
    }
    if (object instanceof IMySqlIndex) {
      return new MySqlIndexGeneratorHelper((IMySqlIndex) object);
    }
    if (object instanceof IMySqlConstraint) {
      return new MySqlConstraintGeneratorHelper((IMySqlConstraint) object);
    }
    if (object instanceof IMySqlTrigger) {
      return new MySqlTriggerGeneratorHelper((IMySqlTrigger) object);
    }
    if (object instanceof IMySqlView) {
      return new MySqlViewGeneratorHelper((IMySqlView) object);
    }
    if (object instanceof IMySqlFunction) {
      return new MySqlFunctionGeneratorHelper((IMySqlFunction) object);
    }
    if (object instanceof IMySqlProcedure) {
      return new MySqlProcedureGeneratorHelper((IMySqlProcedure) object);
    }
    if (object instanceof IMySqlEvent) {
      return new MySqlEventGeneratorHelper((IMySqlEvent) object);
    }
    if (object instanceof IMySqlContainer) {
      return new MySqlContainerGeneratorHelper((IMySqlContainer) object);
    }
    // Checked before IMySqlUser, so an object that is both gets MySql57UserGeneratorHelper rather
    // than the generic user helper.
    if (object instanceof IMySql57User) {
      return new MySql57UserGeneratorHelper((IMySql57User) object);
    }
    if (object instanceof IMySqlUser) {
      return new MySqlUserGeneratorHelper((IMySqlUser) object);
    }
    // Column privileges are tested before table and routine privileges, so an object that is both
    // a column privilege and a table privilege gets the column helper.
    if (object instanceof IMySqlColumnPrivilege) {
      return new MySqlColumnPrivilegeGeneratorHelper((IMySqlColumnPrivilege) object);
    }
    if (object instanceof IMySqlTablePrivilege) {
      return new MySqlTablePrivilegeGeneratorHelper((IMySqlTablePrivilege) object);
    }
    if (object instanceof IMySqlRoutinePrivilege) {
      return new MySqlRoutinePrivilegeGeneratorHelper((IMySqlRoutinePrivilege) object);
    }
    // Proxy, user and database privileges come last among the privilege checks, so an object that
    // is also an earlier privilege type takes that earlier helper.
    if (object instanceof IMySqlProxyPrivilege) {
      return new MySqlProxyPrivilegeGeneratorHelper((IMySqlProxyPrivilege) object);
    }
    if (object instanceof IMySqlUserPrivilege) {
      return new MySqlUserPrivilegeGeneratorHelper((IMySqlUserPrivilege) object);
    }
    if (object instanceof IMySqlDbPrivilege) {
      return new MySqlDbPrivilegeGeneratorHelper((IMySqlDbPrivilege) object);
    }

    // Any object matching none of the checks, including one from another database system, gets
    // null, and callers must handle that.
    return null;
  }

  @Override
  public DatabaseSystem getDbSystem() {
    return DatabaseSystem.MYSQL;
  }
}
