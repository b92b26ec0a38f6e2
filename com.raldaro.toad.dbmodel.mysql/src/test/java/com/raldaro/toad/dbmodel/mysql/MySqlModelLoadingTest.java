/*
 * Creates a throwaway database and user on the server that LiveDatabase reaches, loads them
 * through the MySQL 5.7 loader provider and checks the model objects built from them. The
 * BeforeAll setup registers a QP5 test instance and creates every object the tests read, and
 * AfterAll drops the database and user again; all tests share the one static connection.
 * loadDatabase loads the containers first, then the collections each test picks, and only then
 * initializes tables and views. The user test loads privilege collections from the model itself,
 * and the last test repeats table loading through the created user's own connection.
 */
package com.raldaro.toad.dbmodel.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlLoaderProviderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRangePartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsAutoRecalcExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsSamplePagesExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlUser;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57DbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql57Platform;
import com.raldaro.toad.dbmodel.mysql.util.MySqlProceduralDboParserXpath;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.internal.QP5Internal;
import com.raldaro.toad.qp5j.Win64QP5NativeLoader;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loads a small database of a live server through the MySQL 5.7 loaders, as the compare and
 * snapshot jobs do: each collection is filled by its loader, then the initializers attach the
 * children to their tables, views and users.
 */
class MySqlModelLoadingTest {

	/**
	 * Shared by setup, container loading, teardown and the restricted test, so all of them work on
	 * the same database.
	 */
	private static final String DB = "dbmodel_mysql_test";
	/**
	 * Created with a password in setup; the last test connects as this user, and the grants test
	 * looks it up with host %.
	 */
	private static final String USER = "dbm_mysql_user";
	private static Connection connection;

	@BeforeAll
	static void createDatabase() throws Exception {
		// The QP5 test instance is set up with its native loader once, before any model is loaded.
		QP5Registry.createTestInstance(() -> QP5Internal.init(new Win64QP5NativeLoader()));
		connection = LiveDatabase.connect();
		// Statements run in order: the database is dropped first so a copy left by an aborted run
		// cannot fail CREATE, and USE makes every later unqualified object land in it. The table
		// options, partitions, routines, trigger, event and grants created here are exactly what
		// the assertions read back; the two PROXY grants differ only in host.
		LiveDatabase.execute(connection,
				"DROP DATABASE IF EXISTS " + DB,
				"CREATE DATABASE " + DB + " CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci",
				"USE " + DB,
				"CREATE TABLE parent (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, code VARCHAR(10) NOT NULL, UNIQUE KEY uq_code (code)) ENGINE=InnoDB COMMENT='parents' STATS_AUTO_RECALC=0 STATS_SAMPLE_PAGES=10",
				"CREATE TABLE child (id INT NOT NULL PRIMARY KEY, parent_id INT, note TEXT, KEY idx_note (note(20)),"
						+ " CONSTRAINT fk_parent FOREIGN KEY (parent_id) REFERENCES parent (id) ON DELETE CASCADE) ENGINE=InnoDB",
				"CREATE TABLE part (id INT NOT NULL PRIMARY KEY) PARTITION BY RANGE (id) (PARTITION p0 VALUES LESS THAN (10), PARTITION p1 VALUES LESS THAN MAXVALUE)",
				"CREATE VIEW v_parent AS SELECT id, code FROM parent",
				"CREATE FUNCTION f_add(a INT, b INT) RETURNS INT DETERMINISTIC RETURN a + b",
				"CREATE PROCEDURE p_touch(IN pid INT) COMMENT 'touches' BEGIN\n  UPDATE parent SET code = code WHERE id = pid;\nEND",
				"CREATE TRIGGER t_child BEFORE INSERT ON child FOR EACH ROW SET NEW.note = UPPER(NEW.note)",
				"CREATE EVENT e_clean ON SCHEDULE EVERY 1 DAY DISABLE DO DELETE FROM child WHERE note IS NULL",
				"DROP USER IF EXISTS '" + USER + "'@'%'",
				"CREATE USER '" + USER + "'@'%' IDENTIFIED BY 'dbm-pw'",
				"GRANT SELECT, INSERT ON " + DB + ".* TO '" + USER + "'@'%'",
				"GRANT UPDATE ON " + DB + ".parent TO '" + USER + "'@'%'",
				"GRANT SELECT (note) ON " + DB + ".child TO '" + USER + "'@'%'",
				"GRANT EXECUTE ON FUNCTION " + DB + ".f_add TO '" + USER + "'@'%'",
				"GRANT PROXY ON 'dbm_proxied'@'h1' TO '" + USER + "'@'%'",
				"GRANT PROXY ON 'dbm_proxied'@'h2' TO '" + USER + "'@'%'");
	}

	@AfterAll
	static void dropDatabase() throws Exception {
		// The connection is null when setup failed before connecting, and then there is nothing to
		// drop.
		if (connection != null) {
			LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + DB, "DROP USER IF EXISTS '" + USER + "'@'%'");
			connection.close();
		}
	}

	/**
	 * DboLoader is used raw, so any collection type can be passed without matching generics.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void load(ILoaderProvider provider, DbCollection<?> collection, Set<String> names) throws Exception {
		// The loader is picked by the object type the collection holds.
		DboLoader loader = provider.getLoader(collection.getDbObjectType());
		// Containers are loaded with the test database's name as the filter; the other collections
		// get an empty set, and the tests expect every object of that kind back.
		loader.addNamesFilter(names);
		loader.loadObjects(collection);
	}

	/**
	 * The database of the test, with the collections the given function picks loaded.
	 */
	private static IMySqlContainer loadDatabase(IConnector connector, Function<IMySqlContainer, List<DbCollection<?>>> collections) throws Exception {
		MySql57DbModel model = new MySql57DbModel(connector);
		ILoaderProvider provider = new MySqlLoaderProviderFactory().getLoaderProvider(MySql57Platform.getInstance());
		// The container collection has to be filled first, since every other collection comes from
		// the container found here.
		load(provider, model.getContainers(), Set.of(DB));
		IMySqlContainer db = model.getContainers().get(DB);
		// Collections load in the order the function lists them; the tests put columns and other
		// children before the tables and views that own them.
		for (DbCollection<?> collection : collections.apply(db)) {
			load(provider, collection, Set.of());
		}
		// Initializing after all loads attaches the already loaded children; tables are
		// initialized before views.
		db.getTables().initialize(true);
		db.getViews().initialize(true);
		return db;
	}

	/**
	 * Names are sorted so assertions do not depend on the order objects were loaded in.
	 */
	private static List<String> names(Collection<? extends IObject> objects) {
		return objects.stream().map(IObject::getName).sorted().collect(Collectors.toList());
	}

	@Test
	void loadsTablesWithTheirColumnsKeysIndexesAndPartitions() throws Exception {
		IMySqlContainer db = loadDatabase(LiveDatabase.connector(connection), d -> List.of(d.getColumns(), d.getConstraints(), d.getIndexes(),
				d.getTablePartitions(), d.getTables(), d.getViews(), d.getFunctions()));

		assertEquals("utf8mb4_unicode_ci", db.getCollation());
		// Only the three tables are expected; the view v_parent is held in the views collection.
		assertEquals(List.of("child", "parent", "part"), names(db.getTables().values()));

		IMySqlTable child = db.getTables().get("child");
		// Columns are not sorted here: they keep their definition order id, parent_id, note.
		assertEquals(List.of("id", "parent_id", "note"), child.getColumns().stream().map(IMySqlColumn::getName).collect(Collectors.toList()));
		assertEquals(List.of("PRIMARY", "fk_parent"), names(child.getConstraints()));
		IMySqlForeignKeyConstraint fk = (IMySqlForeignKeyConstraint) child.getConstraints().stream()
				.filter(c -> c instanceof IMySqlForeignKeyConstraint).findFirst().get();
		assertEquals("parent", fk.getRefTableName());
		// The referenced table is in the same database, and its schema comes back as an empty
		// string.
		assertEquals("", fk.getRefTableSchema());
		assertEquals("CASCADE", fk.getDeleteRule());
		// No ON UPDATE rule was given in the DDL, and the loader reports RESTRICT.
		assertEquals("RESTRICT", fk.getUpdateRule());
		// Unique keys are constraints of the table, not indexes.
		assertEquals(List.of("fk_parent", "idx_note"), names(child.getIndexes()));
		IMySqlTable parent = db.getTables().get("parent");
		assertEquals(List.of("PRIMARY", "uq_code"), names(parent.getConstraints()));
		// parent's primary and unique keys are both constraints, which leaves it with no indexes.
		assertTrue(parent.getIndexes().isEmpty());
		assertEquals("parents", parent.getTableOptions().getComment());
		// STATS_AUTO_RECALC=0 and STATS_SAMPLE_PAGES=10 are read back as strings through their
		// options extensions.
		assertEquals("0", ((MySqlStatsAutoRecalcExtension) parent.getTableOptions().getOptionsExtension(MySqlStatsAutoRecalcExtension.class)).getStatsAutoRecalc());
		assertEquals("10", ((MySqlStatsSamplePagesExtension) parent.getTableOptions().getOptionsExtension(MySqlStatsSamplePagesExtension.class)).getStatsSamplePages());

		IMySqlTable part = db.getTables().get("part");
		// PARTITION BY RANGE yields range partition options, with p0 and p1 in definition order.
		assertInstanceOf(MySqlRangePartition.class, part.getPartitions().getPartitionOptions());
		assertEquals(List.of("p0", "p1"), part.getPartitions().getPartitionDefinitions().stream().map(d -> d.getName()).collect(Collectors.toList()));

		// View columns carry no type of their own.
		List<IMySqlColumn> viewColumns = List.copyOf(db.getViews().get("v_parent").getViewColumns());
		assertEquals(List.of("id", "code"), viewColumns.stream().map(IMySqlColumn::getName).collect(Collectors.toList()));
		assertNull(viewColumns.get(0).getDataType());

		// Position 0 of a function's parameters is its return value.
		IMySqlFunction function = db.getFunctions().get("f_add");
		assertEquals(List.of("a", "b"), function.getParameters().stream().map(p -> p.getName()).collect(Collectors.toList()));
		// The return type declared as INT is reported with a display width, as int(11).
		assertEquals("int(11)", function.getReturnParameter().getDatatypeName());
	}

	@Test
	void loadsTheBodiesOfRoutinesTriggersEventsAndViewsFromTheirCreateStatements() throws Exception {
		// Views are not loaded here; the view body is checked by parsing SHOW CREATE VIEW
		// directly.
		IMySqlContainer db = loadDatabase(LiveDatabase.connector(connection), d -> List.of(d.getColumns(), d.getTables(),
				d.getProcedures(), d.getFunctions(), d.getTriggers(), d.getEvents()));

		// Only the body is kept, from BEGIN to END with its newlines; the header and the COMMENT
		// clause are dropped.
		assertEquals("BEGIN\n  UPDATE parent SET code = code WHERE id = pid;\nEND", db.getProcedures().get("p_touch").getSource());
		assertEquals("RETURN a + b", db.getFunctions().get("f_add").getSource());
		// The database has a single trigger, so the first value is t_child.
		assertEquals("SET NEW.note = UPPER(NEW.note)", db.getTriggers().values().iterator().next().getSource());
		assertEquals("DELETE FROM child WHERE note IS NULL", db.getEvents().get("e_clean").getSource());
		// A view's source comes from SHOW CREATE VIEW where the catalog holds none.
		try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery("SHOW CREATE VIEW " + DB + ".v_parent")) {
			// The statement returns one row, and its second column holds the full CREATE VIEW text
			// the parser reduces to the body.
			rs.next();
			// The expected body is the server's rewritten select, with backquoted and
			// table-qualified names.
			assertEquals("select `parent`.`id` AS `id`,`parent`.`code` AS `code` from `parent`",
					new ProceduralDboParser(Language.MYSQL, MySqlProceduralDboParserXpath.VIEW).getObjectBody(rs.getString(2)));
		}
	}

	@Test
	void loadsUsersWithTheirGrants() throws Exception {
		// Users and privileges belong to the model, not to a database container, so this test
		// loads them without loadDatabase.
		MySql57DbModel model = new MySql57DbModel(LiveDatabase.connector(connection));
		ILoaderProvider provider = new MySqlLoaderProviderFactory().getLoaderProvider(MySql57Platform.getInstance());
		// Every privilege collection is loaded before the users, so that initializing the users
		// can attach grants that are already there.
		for (DbCollection<?> collection : List.of(model.getUserPrivileges(), model.getDbPrivileges(), model.getTablePrivileges(),
				model.getColumnPrivileges(), model.getRoutinePrivileges(), model.getProxyPrivileges(), model.getUsers())) {
			load(provider, collection, Set.of());
		}
		model.getUsers().initialize(true);

		// Users are keyed by name and host joined with @.
		IMySqlUser user = model.getUsers().get(USER + "@%");
		assertInstanceOf(AbstractMySqlUser.class, user);
		AbstractMySqlUser grants = (AbstractMySqlUser) user;
		// SELECT and INSERT come from the database-wide grant and are sorted by name.
		assertEquals(List.of("INSERT", "SELECT"), names(grants.getDbPrivileges()));
		assertEquals(List.of("UPDATE"), names(grants.getTablePrivileges()));
		// The column grant on note yields one SELECT privilege, separate from the database-wide
		// SELECT.
		assertEquals(List.of("SELECT"), names(grants.getColumnPrivileges()));
		assertEquals(List.of("EXECUTE"), names(grants.getRoutinePrivileges()));
		// No global privilege was granted, so the user-level list is empty.
		assertTrue(grants.getUserPrivileges().isEmpty());
		// Grants on one proxied user at two hosts are two grants.
		assertEquals(List.of("h1", "h2"), grants.getProxyPrivileges().stream().map(p -> p.getProxiedHost()).sorted().collect(Collectors.toList()));
		// Each privilege links back to the user object it belongs to.
		assertEquals(user, grants.getDbPrivileges().get(0).getUser());
	}

	/**
	 * Without the PROCESS privilege the InnoDB tables of information_schema are out of reach, so
	 * the tables are read without their tablespace.
	 */
	@Test
	void loadsTablesForAnAccountWithoutProcessPrivilege() throws Exception {
		// The connection uses the password set for the user at creation and is closed when the
		// block ends.
		try (Connection restricted = LiveDatabase.connect(USER, "dbm-pw")) {
			IMySqlContainer db = loadDatabase(LiveDatabase.connector(restricted), d -> List.of(d.getColumns(), d.getTables()));
			assertEquals(List.of("child", "parent", "part"), names(db.getTables().values()));
			// All three columns of child load through the restricted account as well.
			assertEquals(3, db.getTables().get("child").getColumns().size());
		}
	}
}
