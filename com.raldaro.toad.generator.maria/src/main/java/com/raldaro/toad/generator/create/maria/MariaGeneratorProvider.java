/*
 * Chooses the script generator helper for a database object by testing its type against a fixed
 * list and wrapping it in a new matching helper. Tables, indexes, constraints, triggers, views,
 * functions, procedures and events come from the MySQL model and get MariaDB helpers; containers,
 * users and privileges are MariaDB model types. The first matching instanceof wins, so the check
 * order decides which helper an object implementing several of these interfaces gets. A type
 * outside the list yields null, and getDbSystem tags this provider as MariaDB.
 */
package com.raldaro.toad.generator.create.maria;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria102.user.IMaria102User;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.maria102.Maria102UserGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaColumnPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaConstraintGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaContainerGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaDbPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaEventGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaFunctionGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaIndexGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaProcedureGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaProxyPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaRoutinePrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaTableGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaTablePrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaTriggerGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaUserGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaUserPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.helper.MariaViewGeneratorHelper;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * MariaDB version of IGeneratorProvider.
 * 
 */
public class MariaGeneratorProvider implements IGeneratorProvider<IObject> {
	/**
	 * Each call builds a fresh helper holding the given object; nothing is cached, so two calls
	 * for the same object return distinct helpers.
	 */
	@Override
	public IGeneratorHelper getGeneratorHelper(final IObject dbo) {
		// A null dbo fails every instanceof test and falls through to the null return.
		if (dbo instanceof IMySqlTable) {
			return new MariaTableGeneratorHelper((IMySqlTable) dbo);
		} else if (dbo instanceof IMySqlIndex) {
			return new MariaIndexGeneratorHelper((IMySqlIndex) dbo);
		} else if (dbo instanceof IMySqlConstraint) {
			return new MariaConstraintGeneratorHelper((IMySqlConstraint) dbo);
		} else if (dbo instanceof IMySqlTrigger) {
			return new MariaTriggerGeneratorHelper((IMySqlTrigger) dbo);
		} else if (dbo instanceof IMySqlView) {
			return new MariaViewGeneratorHelper((IMySqlView) dbo);
		} else if (dbo instanceof IMySqlFunction) {
			return new MariaFunctionGeneratorHelper((IMySqlFunction) dbo);
		} else if (dbo instanceof IMySqlProcedure) {
			return new MariaProcedureGeneratorHelper((IMySqlProcedure) dbo);
		} else if (dbo instanceof IMySqlEvent) {
			return new MariaEventGeneratorHelper((IMySqlEvent) dbo);
		} else if (dbo instanceof IMariaContainer) {
			// Containers are tested only after all MySQL object types, so an object that is also
			// one of those gets that type's helper instead.
			return new MariaContainerGeneratorHelper((IMariaContainer) dbo);
		} else if (dbo instanceof IMaria102User) {
			// IMaria102User is tested before IMariaUser, so a user implementing both gets
			// Maria102UserGeneratorHelper; swapping the two branches would route such users to
			// MariaUserGeneratorHelper.
			return new Maria102UserGeneratorHelper((IMaria102User) dbo);
		} else if (dbo instanceof IMariaUser) {
			return new MariaUserGeneratorHelper((IMariaUser) dbo);
		} else if (dbo instanceof IMariaColumnPrivilege) {
			// Column privileges are checked ahead of table, routine, proxy, user and database
			// privileges, so an object matching several privilege interfaces takes the column
			// helper.
			return new MariaColumnPrivilegeGeneratorHelper((IMariaColumnPrivilege) dbo);
		} else if (dbo instanceof IMariaTablePrivilege) {
			return new MariaTablePrivilegeGeneratorHelper((IMariaTablePrivilege) dbo);
		} else if (dbo instanceof IMariaRoutinePrivilege) {
			return new MariaRoutinePrivilegeGeneratorHelper((IMariaRoutinePrivilege) dbo);
		} else if (dbo instanceof IMariaProxyPrivilege) {
			return new MariaProxyPrivilegeGeneratorHelper((IMariaProxyPrivilege) dbo);
		} else if (dbo instanceof IMariaUserPrivilege) {
			return new MariaUserPrivilegeGeneratorHelper((IMariaUserPrivilege) dbo);
		} else if (dbo instanceof IMariaDbPrivilege) {
			// Last branch; callers must handle the null returned below for any other type.
			return new MariaDbPrivilegeGeneratorHelper((IMariaDbPrivilege) dbo);
		}
		// unsupported type
		return null;
	}

	/**
	 * Reports MARIADB as the database system served by this provider.
	 */
	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.MARIADB;
	}
}
