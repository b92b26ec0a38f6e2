/*
 * Integration test against a live server. It sets up a database with one table, a role, and a user
 * with an expired password, one database grant and two proxy grants. It loads the database, its
 * columns and tables, then the database and proxy privileges and the users. It then checks column
 * order, the default value, that the role is not a user, and the user's grants and expiry.
 */
package com.raldaro.toad.dbmodel.maria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101User;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaLoaderProviderFactory;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaUser;
import com.raldaro.toad.dbmodel.maria.platform.Maria102Platform;
import com.raldaro.toad.dbmodel.mysql.LiveDatabase;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;

import java.sql.Connection;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loads a small database of a live MariaDB server through the MariaDB 10.2 platform's own model
 * and loaders.
 */
class MariaModelLoadingTest {

	/**
	 * Database, user and role are dropped before creation and again afterwards, so objects left by
	 * an aborted run do not affect the next one.
	 */
	private static final String DB = "dbmodel_maria_test";
	private static final String USER = "dbm_maria_user";
	private static final String ROLE = "dbm_maria_role";
	private static Connection connection;

	@BeforeAll
	static void createDatabase() throws Exception {
		connection = LiveDatabase.connect();
		// The twice column is a virtual generated column, and it must still appear third in the
		// loaded column list.
		LiveDatabase.execute(connection,
				"DROP DATABASE IF EXISTS " + DB,
				"CREATE DATABASE " + DB,
				"CREATE TABLE " + DB + ".item (id INT NOT NULL PRIMARY KEY, code VARCHAR(10) DEFAULT 'x', twice INT AS (id * 2) VIRTUAL)",
				"DROP USER IF EXISTS '" + USER + "'@'%'",
				"DROP ROLE IF EXISTS " + ROLE,
				"CREATE ROLE " + ROLE,
				"CREATE USER '" + USER + "'@'%' IDENTIFIED BY 'dbm-pw' PASSWORD EXPIRE",
				"GRANT SELECT ON " + DB + ".* TO '" + USER + "'@'%'",
				"GRANT PROXY ON 'dbm_proxied'@'h1' TO '" + USER + "'@'%'",
				"GRANT PROXY ON 'dbm_proxied'@'h2' TO '" + USER + "'@'%'");
	}

	@AfterAll
	static void dropDatabase() throws Exception {
		// Skips cleanup when connect failed and connection stayed null.
		if (connection != null) {
			LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + DB, "DROP USER IF EXISTS '" + USER + "'@'%'", "DROP ROLE IF EXISTS " + ROLE);
			connection.close();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void load(ILoaderProvider provider, DbCollection<?> collection, Set<String> names) throws Exception {
		DboLoader loader = provider.getLoader(collection.getDbObjectType());
		loader.addNamesFilter(names);
		loader.loadObjects(collection);
	}

	@Test
	void loadsTablesAndUsers() throws Exception {
		// The model comes from the platform and the loaders from the factory for that same
		// platform, so both are the 10.2 variants.
		IMariaDbModel model = (IMariaDbModel) Maria102Platform.getInstance().createDbModel(LiveDatabase.connector(connection));
		ILoaderProvider provider = new MariaLoaderProviderFactory().getLoaderProvider(Maria102Platform.getInstance());
		// Containers come first, filtered to the test database, so the container exists before its
		// collections are loaded.
		load(provider, model.getContainers(), Set.of(DB));
		IMariaContainer db = model.getContainers().get(DB);
		load(provider, db.getColumns(), Set.of());
		load(provider, db.getTables(), Set.of());
		db.getTables().initialize(true);
		// Both privilege collections are loaded before the users are initialized. The users depend
		// on these collections, and the user initializer hands each grant to its user.
		load(provider, model.getDbPrivileges(), Set.of());
		load(provider, model.getProxyPrivileges(), Set.of());
		load(provider, model.getUsers(), Set.of());
		model.getUsers().initialize(true);

		// Copied into a list so the columns can be reached by index.
		List<IMySqlColumn> columns = List.copyOf(db.getTables().get("item").getColumns());
		assertEquals(List.of("id", "code", "twice"), columns.stream().map(IMySqlColumn::getName).toList());
		// MariaDB reports text defaults quoted already; they are kept as reported.
		assertEquals("'x'", columns.get(1).getDefaultValue());

		// Keys are user@host, so ROLE + "@" is the key a role row with an empty host would get.
		assertFalse(model.getUsers().containsKey(ROLE + "@"));
		AbstractMariaUser user = (AbstractMariaUser) model.getUsers().get(USER + "@%");
		// Only the SELECT grant on the test database is expected among the user's database
		// privileges.
		assertEquals(List.of("SELECT"), user.getDbPrivileges().stream().map(p -> p.getName()).toList());
		assertTrue(((IMaria101User) user).isPasswordExpired());
		// Grants on one proxied user at two hosts are two grants.
		assertEquals(List.of("h1", "h2"), user.getProxyPrivileges().stream().map(p -> p.getProxiedHost()).sorted().toList());
	}
}
