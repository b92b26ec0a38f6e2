/*
 * Builds the create script for a user from its wrapped MariaDB object. The user entry is emitted
 * first through the inherited makeScript. When the grants option is selected, one entry follows
 * for each privilege, in a fixed order: user, database, table, column, routine, then proxy. Every
 * call shares the same user detail.
 */
package com.raldaro.toad.maria.ui.script;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.detail.MySqlUserDetail;
import com.raldaro.toad.mysql.ui.script.MySqlCreateScriptVisitor;

import java.util.function.Function;

public class MariaCreateScriptVisitor extends MySqlCreateScriptVisitor {
	public MariaCreateScriptVisitor(ISqlScript scriptObject, Function<String, String> formatter) {
		super(scriptObject, GeneratorProviderHelper.getInstance(), formatter);
	}

	@Override
	public void visit(IMySqlUser obj) {
		MySqlUserDetail detail = (MySqlUserDetail) obj.getDetail();
		IObject wrappedObject = detail.loadWrapped();
		// When loadWrapped returns null, nothing is added, not even the user entry itself.
		if (wrappedObject != null) {
			makeScript(detail, wrappedObject);
			// This check sits inside the null check, so privilege entries always follow the user
			// entry and never appear on their own.
			if (script.isOptionSelected(SqlScriptOption.SqlScriptOptionType.GRANTS)) {
				// The cast assumes the wrapped object is an IMariaUser; any other type makes it
				// throw ClassCastException.
				IMariaUser user = (IMariaUser) wrappedObject;
				// The loops run one after another, so all entries of one privilege level come
				// before the next level's; an empty collection just adds nothing.
				for (IMariaUserPrivilege userPriv : user.getUserPrivileges()) {
					makeScript(detail, userPriv);
				}
				for (IMariaDbPrivilege schemaPriv : user.getDbPrivileges()) {
					makeScript(detail, schemaPriv);
				}
				for (IMariaTablePrivilege tablePriv : user.getTablePrivileges()) {
					makeScript(detail, tablePriv);
				}
				for (IMariaColumnPrivilege columnPriv : user.getColumnPrivileges()) {
					makeScript(detail, columnPriv);
				}
				for (IMariaRoutinePrivilege routinePriv : user.getRoutinePrivileges()) {
					makeScript(detail, routinePriv);
				}
				for (IMariaProxyPrivilege proxyPriv : user.getProxyPrivileges()) {
					makeScript(detail, proxyPriv);
				}
			}
		}
	}
}
