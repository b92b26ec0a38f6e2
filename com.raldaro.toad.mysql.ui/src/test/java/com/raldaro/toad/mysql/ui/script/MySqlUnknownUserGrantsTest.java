/*
 * Runs MySqlCreateScriptVisitor over a proxy user whose database-privilege collection yields three
 * privileges on two databases. It then applies the collected commands on a MariaDB server to a
 * freshly created account and reads SHOW GRANTS back. The account is dropped before it is created
 * and again in finally, so a rerun never meets grants left by an earlier one.
 */
package com.raldaro.toad.mysql.ui.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.mysql.model.IMySqlUnknownUser;
import com.raldaro.toad.mysql.model.MySqlDbPrivilege;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.MariaDbAccess;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The script of a user known only from its database privileges: the grants it writes are applied
 * on MariaDB to a fresh account, which then holds them.
 */
class MySqlUnknownUserGrantsTest {

	private static final String USER = "toad_ui_grantee";
	private static final String DATABASE = "toaduigrants";

	@Test
	void grantsTheDatabasePrivilegesOfTheUser() throws Exception {
		// The order a, b, a checks grouping by first appearance: toaduigrants collects SELECT then
		// INSERT, toaduigrants2 only UPDATE, so two commands result.
		List<IDbo> privileges = List.of(new MySqlDbPrivilege(null, null, MySqlPrivilegeList.SELECT, USER, "%", DATABASE),
				new MySqlDbPrivilege(null, null, MySqlPrivilegeList.UPDATE, USER, "%", DATABASE + "2"),
				new MySqlDbPrivilege(null, null, MySqlPrivilegeList.INSERT, USER, "%", DATABASE));
		IMySqlUnknownUser user = unknownUser(privileges);

		SqlScript script = new SqlScript();
		new MySqlCreateScriptVisitor(script, null, Function.identity()).visit(user);
		// The source text of each command is what gets sent to the server.
		List<String> commands = script.getCommands().stream().map(IExecutable::getSource).collect(Collectors.toList());

		try (Connection connection = MariaDbAccess.connect(); Statement statement = connection.createStatement()) {
			// Dropping first keeps CREATE USER from failing on an account left by an earlier run.
			statement.execute("DROP USER IF EXISTS '" + USER + "'@'%'");
			statement.execute("CREATE USER '" + USER + "'@'%'");
			try {
				MariaDbAccess.run(connection, commands);
				List<String> grants = new ArrayList<>();
				try (ResultSet rows = statement.executeQuery("SHOW GRANTS FOR '" + USER + "'@'%'")) {
					while (rows.next()) {
						grants.add(rows.getString(1));
					}
				}
				// One GRANT per database, holding all of its privileges.
				assertEquals(2, commands.size(), commands.toString());
				// Expected lines are written as SHOW GRANTS prints them, with backquoted database,
				// user and host.
				assertTrue(grants.contains("GRANT SELECT, INSERT ON `" + DATABASE + "`.* TO `" + USER + "`@`%`"), grants.toString());
				assertTrue(grants.contains("GRANT UPDATE ON `" + DATABASE + "2`.* TO `" + USER + "`@`%`"), grants.toString());
			} finally {
				statement.execute("DROP USER IF EXISTS '" + USER + "'@'%'");
			}
		}
	}

	/** A user of the model as far as its script reads it: name, quoting and database privileges. */
	private static IMySqlUnknownUser unknownUser(List<IDbo> privileges) {
		// The collection answers iterator only, which a for-each loop over it calls; any other
		// method throws.
		IDboCollection<?> collection = (IDboCollection<?>) Proxy.newProxyInstance(IDboCollection.class.getClassLoader(),
				new Class<?>[] { IDboCollection.class }, (proxy, method, args) -> {
					if ("iterator".equals(method.getName())) {
						return privileges.iterator();
					}
					throw new UnsupportedOperationException(method.getName());
				});
		// Answers the three methods the script reads; any other call throws
		// UnsupportedOperationException, so a visitor needing more fails the test.
		return (IMySqlUnknownUser) Proxy.newProxyInstance(IMySqlUnknownUser.class.getClassLoader(), new Class<?>[] { IMySqlUnknownUser.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getScriptName":
						// Built for host %, matching the account the test creates.
						return MySqlUserUtils.makeScriptName(MySqlTextHelper.getInstance(), USER, "%");
					case "getTextHelper":
						return MySqlTextHelper.getInstance();
					case "getCollection":
						// Only the database-privilege collection exists; every other model type
						// gets null.
						return args[0] == ModelType.DATABASE_PRIVILEGE ? collection : null;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}
