/*
 * Builds the SQL to create a PostgreSQL role. Statements are appended in a fixed sequence: CREATE
 * ROLE, membership grants, the catalog-update privilege, the comment, then the search path. Script
 * options decide whether grants, comments and the search path are written. Identifiers are quoted
 * through PgTextHelper.
 */
package com.raldaro.toad.postgre.model.generators;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.model.PgPrivilege;
import com.raldaro.toad.postgre.model.PgPrivilegeList;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.postgre.model.PgRoleRole;
import com.raldaro.toad.util.string.Str;

public class PgRoleSqlScriptGenerator extends PgSqlScriptGenerator {

	/**
	 * Create script structure for PostgreSQL role
	 *
	 * @param role
	 * @param script
	 */
	public static void appendCreateScript(final PgRole role, final ISqlScript script) {
		// CREATE ROLE comes first because every later statement refers to the role by name.
		appendCreateRoleScript(role, script);
		appendGrantRolesScript(role, script);
		appendUpdateCatalogsPrivilegeScript(role, script);
		appendCommentScript(role, script);
		generateSearchPath(role, script);
	}	

	private static void generateSearchPath(final PgRole role, final ISqlScript script) {
		// Both the SEARCH_PATH option and a present search path are required. The search path
		// value is written exactly as stored.
		if (script.isOptionSelected(SqlScriptOption.SqlScriptOptionType.SEARCH_PATH) && role.getSearchPath().isPresent()) {
			script.append(String.format("ALTER ROLE %s SET %s", getSqlName(role.getName()), role.getSearchPath().get()));
		}
	}
	/**
	 * Create role script
	 * 
	 * @param role
	 * @param script
	 */
	private static void appendCreateRoleScript(final PgRole role, final ISqlScript script) {
		// Each placeholder is replaced by text or by an empty string, so absent parts leave only
		// extra spaces in the statement.
		final String createRoleScriptPattern = "CREATE ROLE ${name} ${password} ${privileges} ${connection_limit} ${valid_until}";

		// A null role name leaves the name slot empty. The password slot is always replaced with
		// an empty string.
		String scriptStr = createRoleScriptPattern
				.replace("${name}", role.getName() == null ? "" : getSqlName(role.getName()))
				.replace("${password}", "");

		String privileges = "";
		// Privileges are used for role creation, except privilege CAN_UPDATE_CATALOGS
		for (PgPrivilege privilege : role.getPrivileges()) {
			// CAN_UPDATE_CATALOGS is left out here and added later as a separate catalog update.
			// Each other privilege name is appended after a leading space.
			if (PgPrivilegeList.get(privilege.getName()) != PgPrivilegeList.CAN_UPDATE_CATALOGS) {
				privileges += " " + privilege.getName();
			}
		}
		scriptStr = scriptStr.replace("${privileges}", privileges);

		// A limit of -1 means no limit, so no clause is written. A limit of 5 gives "CONNECTION
		// LIMIT 5".
		scriptStr = scriptStr.replace("${connection_limit}", role.getConnlimit() == -1 ? "" : "CONNECTION LIMIT " + role.getConnlimit());
		// The value's string form is placed inside single quotes.
		scriptStr = scriptStr.replace("${valid_until}", role.getValidUntil() == null ? "" : "VALID UNTIL '" + role.getValidUntil() + "'");
		script.append(scriptStr);
	}

	/**
	 * grant member
	 *
	 * @param role
	 * @param script
	 */
	private static void appendGrantRolesScript(final PgRole role, final ISqlScript script) {
		if (script.isOptionSelected(SqlScriptOption.SqlScriptOptionType.ROLE)) {
			// Each role this role belongs to gives its own GRANT. For example, membership role
			// "admins" with admin rights gives GRANT admins TO role WITH ADMIN OPTION.
			for ( PgRoleRole pgRoleRole : role.getDetail().getRoles()) {
				String scriptStr = "GRANT ";
				scriptStr += getSqlName(pgRoleRole.getName());
				scriptStr += " TO ";
				scriptStr += getSqlName(role.getName());
				scriptStr += pgRoleRole.isAdmin() ? " WITH ADMIN OPTION" : "";
				script.append(scriptStr);
			}
		}
	}

	/**
	 * Privilege CAN_UPDATE_CATALOGS can be granted after creation only
	 *
	 * @param role
	 * @param script
	 */
	private static void appendUpdateCatalogsPrivilegeScript(final PgRole role, final ISqlScript script) {
		for ( PgPrivilege pgPrivilege : role.getPrivileges()) {
			if (PgPrivilegeList.get(pgPrivilege.getName()) == PgPrivilegeList.CAN_UPDATE_CATALOGS) {
				// The role name is written as a quoted literal, not an identifier, because it is
				// compared with the rolname column value.
				String scriptStr = "UPDATE pg_authid SET rolcatupdate=true WHERE rolname=" + PgTextHelper.getInstance().makeQuotedLiteral(role.getName());
				script.append(scriptStr);
			}
		}
	}

	/**
	 * Comment
	 *
	 * @param role
	 * @param script
	 */
	private static void appendCommentScript(final PgRole role, final ISqlScript script) {
		// No statement is written when the comment is null or empty, or when the COMMENT option is
		// off.
		if (!Str.isEmpty(role.getComment()) && script.isOptionSelected(SqlScriptOption.SqlScriptOptionType.COMMENT)) {
			script.append("COMMENT ON ROLE "+ getSqlName(role.getName())+ " IS " + PgTextHelper.getInstance().makeQuotedLiteral(role.getComment()));
		}

	}

    private static String getSqlName(final String name) {
        return PgTextHelper.getInstance().makeScriptName(name);
    }
}
