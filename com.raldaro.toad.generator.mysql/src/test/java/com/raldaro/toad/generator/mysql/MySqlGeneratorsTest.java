/*
 * Checks MySQL 5.7 script generation against a live server. Fixed source and target databases,
 * holding partitioned and plain tables and triggers, are created once for the class and dropped,
 * together with the test user, at the end. load builds a fresh MySql57DbModel, loads only the
 * named database, then its columns, table partitions, tables and triggers, and initialises the
 * tables. Tests render scripts from the loaded objects and run them on the server. Each one then
 * checks the catalog through information_schema, or checks the script text.
 */
package com.raldaro.toad.generator.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem.ResolutionDirection;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.mysql.LiveDatabase;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlLoaderProviderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57DbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql57Platform;
import com.raldaro.toad.generator.change.mysql.MySqlChangeTriggerGenerator;
import com.raldaro.toad.generator.create.mysql.MySqlGeneratorProvider;
import com.raldaro.toad.generator.create.mysql.clauses.partitions.MySqlTablePartitionOptionsGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Scripts of objects loaded from a live MariaDB server, run again on it: the CREATE script of a
 * partitioned table in another database, and the change script of a trigger.
 */
class MySqlGeneratorsTest {

	/**
	 * Fixed names. All tests share the two databases, the user and the single connection.
	 */
	private static final String SOURCE = "gen_my_source";
	private static final String TARGET = "gen_my_target";
	private static final String USER = "'gen_my_user'@'%'";
	private static Connection connection;

	@BeforeAll
	static void createDatabases() throws Exception {
		connection = LiveDatabase.connect();
		// In the source, part has two RANGE partitions with two HASH subpartitions each, and trg
		// fires BEFORE INSERT on it. In the target, part has no partitions, and trg fires AFTER
		// INSERT on another table, logged. The change test relies on that difference in timing.
		LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + SOURCE, "DROP DATABASE IF EXISTS " + TARGET,
				"CREATE DATABASE " + SOURCE, "CREATE DATABASE " + TARGET,
				"CREATE TABLE " + SOURCE + ".part (id INT NOT NULL, note VARCHAR(10)) PARTITION BY RANGE (id) SUBPARTITION BY HASH (id)"
						+ " SUBPARTITIONS 2 (PARTITION p0 VALUES LESS THAN (10), PARTITION p1 VALUES LESS THAN MAXVALUE)",
				"CREATE TRIGGER " + SOURCE + ".trg BEFORE INSERT ON " + SOURCE + ".part FOR EACH ROW SET @last = NEW.id",
				"CREATE TABLE " + TARGET + ".part (id INT NOT NULL, note VARCHAR(10))",
				"CREATE TABLE " + TARGET + ".logged (id INT NOT NULL)",
				"CREATE TRIGGER " + TARGET + ".trg AFTER INSERT ON " + TARGET + ".logged FOR EACH ROW SET @last = NEW.id");
	}

	@AfterAll
	static void dropDatabases() throws Exception {
		if (connection != null) {
			// If connecting failed, connection is null and there is nothing to drop. The user made
			// by the user test is dropped here as well.
			LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + SOURCE, "DROP DATABASE IF EXISTS " + TARGET, "DROP USER IF EXISTS " + USER);
			connection.close();
		}
	}

	/**
	 * Returns the whole container, so callers can take a table or a trigger from it. Each call
	 * builds its own model.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static IMySqlContainer load(String database) throws Exception {
		MySql57DbModel model = new MySql57DbModel(LiveDatabase.connector(connection));
		ILoaderProvider provider = new MySqlLoaderProviderFactory().getLoaderProvider(MySql57Platform.getInstance());
		DboLoader loader = provider.getLoader(model.getContainers().getDbObjectType());
		loader.addNamesFilter(Set.of(database));
		loader.loadObjects(model.getContainers());
		IMySqlContainer db = model.getContainers().get(database);
		for (DbCollection<?> collection : List.<DbCollection<?>>of(db.getColumns(), db.getTablePartitions(), db.getTables(), db.getTriggers())) {
			((DboLoader) provider.getLoader(collection.getDbObjectType())).loadObjects(collection);
		}
		// Initialised with true after all four collections are loaded.
		db.getTables().initialize(true);
		return db;
	}

	/**
	 * Runs no USE, so the callers' information_schema queries name the schema in their WHERE
	 * clause. Returns column 1 of the first row.
	 */
	private static String query(String sql) throws Exception {
		try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
			rs.next();
			return rs.getString(1);
		}
	}

	@Test
	void createScriptOfAPartitionedTableRecreatesItsPartitions() throws Exception {
		IMySqlTable table = load(SOURCE).getTables().get("part");
		Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings();

		// The CREATE gave no subpartition names, so the expected names p0sp0 to p1sp1 are the ones
		// loaded from the server. Backticks are stripped before the compare.
		assertEquals("PARTITION BY RANGE(id) SUBPARTITION BY HASH(id) (PARTITION p0 VALUES LESS THAN (10)"
				+ " (SUBPARTITION p0sp0, SUBPARTITION p0sp1), PARTITION p1 VALUES LESS THAN MAXVALUE (SUBPARTITION p1sp0, SUBPARTITION p1sp1))",
				MySqlTablePartitionOptionsGenerator.getInstance().getScript(table.getPartitions(), settings).getScript().replace("`", ""));
		String script = new MySqlGeneratorProvider().getGeneratorHelper(table).getCreateScript(settings).getScript();
		try (Statement statement = connection.createStatement()) {
			statement.execute("USE " + TARGET);
			// The target already holds an unpartitioned part, and the CREATE script would fail on
			// it if it were not dropped.
			statement.execute("DROP TABLE part");
			statement.execute(script);
		}
		// 2 partitions with 2 subpartitions each give 4 rows in PARTITIONS.
		assertEquals("4", query("SELECT COUNT(*) FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = '" + TARGET + "' AND TABLE_NAME = 'part'"));
	}

	@Test
	void changeScriptOfATriggerMovesItAfterTheInsert() throws Exception {
		IMySqlTrigger source = load(SOURCE).getTriggers().get("trg");
		IMySqlTrigger target = load(TARGET).getTriggers().get("trg");
		// The loader takes the body out of SHOW CREATE TRIGGER with the SQL parser, which a plain
		// test run has not got.
		source.setSource("SET @last = NEW.id");
		ModelDifference difference = new ModelDifference(source, target, new MySqlCompareSettings());
		// The item goes from the source's BEFORE to the target's AFTER.
		ModelDifferenceItem item = new ModelDifferenceItem(source.getTriggerTime(), target.getTriggerTime(), difference, DifferenceType.TRIGGER_TIMING);
		item.setSourceStructureObject(Map.<DatabaseObjectType, IModelClause>of(DatabaseObjectType.TRIGGER, source));
		item.setTargetStructureObject(Map.<DatabaseObjectType, IModelClause>of(DatabaseObjectType.TRIGGER, target));
		// RIGHT_TO_LEFT takes the target's timing for the source trigger. The trigger stays on the
		// source's table part, as the expected script shows.
		item.resolve(ResolutionDirection.RIGHT_TO_LEFT);
		difference.addDifference(item);
		Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings();

		// The last argument is passed as null.
		String script = MySqlChangeTriggerGenerator.getInstance().getChangeScript(difference, source, true, settings, settings, null).toString();

		// Line ends are made \n before the compare. The definer is taken from the loaded source
		// trigger.
		assertEquals("DROP TRIGGER IF EXISTS trg;\n\nCREATE DEFINER = " + source.getDefiner().getUserName() + "@" + source.getDefiner().getHostName()
				+ " TRIGGER trg AFTER INSERT ON part FOR EACH ROW SET @last = NEW.id;",
				script.replace("\r\n", "\n"));
		try (Statement statement = connection.createStatement()) {
			statement.execute("USE " + SOURCE);
			// Runs each piece split at ';' in the source database. Pieces that are only whitespace
			// are skipped.
			for (String sql : script.split(";")) {
				if (!sql.isBlank()) {
					statement.execute(sql);
				}
			}
		}
		// The catalog should now list the source trigger's timing as AFTER.
		assertEquals("AFTER", query("SELECT ACTION_TIMING FROM information_schema.TRIGGERS WHERE TRIGGER_SCHEMA = '" + SOURCE + "' AND TRIGGER_NAME = 'trg'"));
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void createScriptOfAUserKeepsItsSslRequirement() throws Exception {
		// Dropped first so CREATE USER does not fail on a leftover user.
		LiveDatabase.execute(connection, "DROP USER IF EXISTS " + USER, "CREATE USER " + USER + " REQUIRE SSL");
		MySql57DbModel model = new MySql57DbModel(LiveDatabase.connector(connection));
		((DboLoader) new MySqlLoaderProviderFactory().getLoaderProvider(MySql57Platform.getInstance()).getLoader(model.getUsers().getDbObjectType()))
				.loadObjects(model.getUsers());

		// Users are keyed as name@host, so the user is found as gen_my_user@%.
		String script = new MySqlGeneratorProvider().getGeneratorHelper(model.getUsers().get("gen_my_user@%")).getCreateScript(GeneratorSettingsFactory.getSettings())
				.getScript();

		// Only the presence of the SSL clause is checked. On failure the whole script is shown as
		// the message.
		assertTrue(script.contains("REQUIRE SSL"), script);
	}
}
