/*
 * Builds a WPgRole with a connection limit of 3, three privileges of which two are granted, and
 * two member roles, then generates its DDL. The test creates the group role, runs the DDL, and
 * reads pg_roles and pg_auth_members to check the flags, the limit and the memberships.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.postgre.model.PgPrivilegeList;
import com.raldaro.toad.postgre.ui.PgAccess;
import com.raldaro.toad.postgre.ui.wizards.model.WPgPrivilege;
import com.raldaro.toad.postgre.ui.wizards.model.WPgRole;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The privileges and role grants chosen in the new-role wizard, applied on PostgreSQL.
 */
class PgRoleGeneratorTest {

	private static final String ROLE = "toad_ui_member";
	private static final String GROUP = "toad_ui_group";

	@Test
	void grantsTheChosenPrivilegesAndRoles() throws Exception {
		WPgRole role = new WPgRole(ROLE);
		role.setConnectionLimit(3);
		for (PgPrivilegeList privilege : List.of(PgPrivilegeList.CREATEDB, PgPrivilegeList.LOGIN, PgPrivilegeList.CREATEROLE)) {
			WPgPrivilege item = new WPgPrivilege(privilege);
			// CREATEROLE is offered but left unchosen, so it must not be granted.
			item.setGrant(privilege != PgPrivilegeList.CREATEROLE);
			role.getPrivileges().add(item);
		}
		// The fifth query column must equal exactly "toad_ui_group:true". That means this
		// membership carries the admin option, and the pg_monitor entry added with false, false
		// must produce no membership at all.
		role.getRoles().add(new WPgRole(GROUP, true, true));
		role.getRoles().add(new WPgRole("pg_monitor", false, false));
		NewDbObjectWizardStructure structure = new NewDbObjectWizardStructure(null);
		structure.setNewObject(role);

		List<String> commands = new PgRoleGenerator().generate(structure).getDdlCommands();

		try (Connection connection = PgAccess.connect(); Statement statement = connection.createStatement()) {
			// Both roles are dropped and the group is recreated so the generated grant has an
			// existing target, whatever an earlier aborted run left behind.
			statement.execute("DROP ROLE IF EXISTS " + ROLE);
			statement.execute("DROP ROLE IF EXISTS " + GROUP);
			statement.execute("CREATE ROLE " + GROUP);
			try {
				PgAccess.run(connection, commands);
				// string_agg joins each membership as name:admin_option with commas, so one
				// membership with the admin option gives "toad_ui_group:true" and no membership
				// gives null.
				try (PreparedStatement query = connection.prepareStatement("SELECT r.rolcreatedb, r.rolcanlogin, r.rolcreaterole, r.rolconnlimit, "
						+ "(SELECT string_agg(g.rolname || ':' || m.admin_option, ',') FROM pg_auth_members m JOIN pg_roles g ON g.oid = m.roleid "
						+ "WHERE m.member = r.oid) FROM pg_roles r WHERE r.rolname = ?")) {
					query.setString(1, ROLE);
					try (ResultSet row = query.executeQuery()) {
						assertTrue(row.next(), String.join(";", commands));
						// The three booleans are rolcreatedb, rolcanlogin and rolcreaterole.
						// CREATEDB and LOGIN were chosen, and CREATEROLE was left unchosen.
						assertTrue(row.getBoolean(1));
						assertTrue(row.getBoolean(2));
						assertFalse(row.getBoolean(3));
						assertEquals(3, row.getInt(4));
						assertEquals(GROUP + ":true", row.getString(5));
					}
				}
			} finally {
				// The finally block removes both roles even when an assertion fails.
				statement.execute("DROP ROLE IF EXISTS " + ROLE);
				statement.execute("DROP ROLE IF EXISTS " + GROUP);
			}
		}
	}
}
