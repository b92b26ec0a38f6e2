/*
 * Checks MariaDB script generation against a live server. Fixed source and target databases are
 * created once for the class and dropped, together with the test user, at the end. loadTable
 * builds a MariaDB 10.2 model from the shared connection, loads only the named database, then its
 * columns, constraints and tables, and initialises the tables before looking one up. Scripts
 * generated from the loaded objects are run on the server. The run helper then reads one value
 * back, so each assertion checks what the server holds after the script.
 */
package com.raldaro.toad.generator.maria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem.ResolutionDirection;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaLoaderProviderFactory;
import com.raldaro.toad.dbmodel.maria.platform.Maria102Platform;
import com.raldaro.toad.dbmodel.mysql.LiveDatabase;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.generator.create.maria.MariaGeneratorProvider;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Scripts of MariaDB tables loaded from a live server: the CREATE script run in another database,
 * and the change script between two tables run on the first one. A user's CREATE script is run
 * again after the user is dropped.
 */
class MariaGeneratorsTest {

	/**
	 * Fixed names. Every test and both lifecycle methods use the same two databases, the same user
	 * and one connection shared by all tests.
	 */
	private static final String SOURCE = "gen_maria_source";
	private static final String TARGET = "gen_maria_target";
	private static final String USER = "'gen_maria_user'@'%'";
	private static Connection connection;

	@BeforeAll
	static void createDatabases() throws Exception {
		connection = LiveDatabase.connect();
		// Drops before creating, so a database left by an earlier run does not make CREATE fail.
		// The two item tables differ only in their comment ('items' against 'all items'), which
		// the change test relies on. stock exists only in the source, so its CREATE script can run
		// in the target.
		LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + SOURCE, "DROP DATABASE IF EXISTS " + TARGET,
				"CREATE DATABASE " + SOURCE, "CREATE DATABASE " + TARGET,
				"CREATE TABLE " + SOURCE + ".item (id INT NOT NULL PRIMARY KEY, code VARCHAR(10) DEFAULT 'x') COMMENT = 'items'",
				"CREATE TABLE " + SOURCE + ".stock (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, qty DECIMAL(8,2) NOT NULL, UNIQUE KEY uq_qty (qty))"
						+ " ENGINE = InnoDB COMMENT = 'stock'",
				"CREATE TABLE " + TARGET + ".item (id INT NOT NULL PRIMARY KEY, code VARCHAR(10) DEFAULT 'x') COMMENT = 'all items'");
	}

	@AfterAll
	static void dropDatabases() throws Exception {
		// If connecting failed, connection is null and there is nothing to drop or close.
		if (connection != null) {
			LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + SOURCE, "DROP DATABASE IF EXISTS " + TARGET, "DROP USER IF EXISTS " + USER);
			connection.close();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static IMySqlTable loadTable(String database, String name) throws Exception {
		// Each call builds a new model, so the source and target tables come from separate models.
		IMariaDbModel model = (IMariaDbModel) Maria102Platform.getInstance().createDbModel(LiveDatabase.connector(connection));
		ILoaderProvider provider = new MariaLoaderProviderFactory().getLoaderProvider(Maria102Platform.getInstance());
		DboLoader loader = provider.getLoader(model.getContainers().getDbObjectType());
		// The names filter limits the container load to the one requested database.
		loader.addNamesFilter(Set.of(database));
		loader.loadObjects(model.getContainers());
		IMariaContainer db = model.getContainers().get(database);
		for (DbCollection<?> collection : List.<DbCollection<?>>of(db.getColumns(), db.getConstraints(), db.getTables())) {
			((DboLoader) provider.getLoader(collection.getDbObjectType())).loadObjects(collection);
		}
		// Initialised with true only after its columns, constraints and tables are loaded, and
		// before the lookup by name.
		db.getTables().initialize(true);
		return db.getTables().get(name);
	}

	/**
	 * Switches to the database, runs the script, then returns column 1 of the first row. If the
	 * query returns no row, getString on the unpositioned cursor throws an SQLException.
	 */
	private static String run(String database, String script, String query) throws Exception {
		try (Statement statement = connection.createStatement()) {
			statement.execute("USE " + database);
			statement.execute(script);
			try (ResultSet rs = statement.executeQuery(query)) {
				rs.next();
				return rs.getString(1);
			}
		}
	}

	@Test
	void createScriptOfATableRecreatesIt() throws Exception {
		IMySqlTable table = loadTable(SOURCE, "stock");
		// The CREATE script of stock from the source, built with the default generator settings.
		String script = new MariaGeneratorProvider().getGeneratorHelper(table).getCreateScript(GeneratorSettingsFactory.getSettings()).getScript();

		// Runs the script in the target and checks that the table comment came across.
		assertEquals("stock", run(TARGET, script, "SELECT TABLE_COMMENT FROM information_schema.TABLES WHERE TABLE_SCHEMA = '" + TARGET + "' AND TABLE_NAME = 'stock'"));
		// SELECT 1 stands as a no-op script, because only the query matters here. The unique key
		// should keep its name uq_qty.
		assertEquals("uq_qty", run(TARGET, "SELECT 1", "SELECT CONSTRAINT_NAME FROM information_schema.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = '" + TARGET
				+ "' AND TABLE_NAME = 'stock' AND CONSTRAINT_TYPE = 'UNIQUE'"));
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void createScriptOfAUserKeepsItsTlsRequirementAndLimits() throws Exception {
		// Dropped first so CREATE USER does not fail on a user left from an earlier run. REQUIRE
		// SSL and a limit of 5 queries per hour are the two properties under test.
		LiveDatabase.execute(connection, "DROP USER IF EXISTS " + USER, "CREATE USER " + USER + " REQUIRE SSL WITH MAX_QUERIES_PER_HOUR 5");
		IMariaDbModel model = (IMariaDbModel) Maria102Platform.getInstance().createDbModel(LiveDatabase.connector(connection));
		((DboLoader) new MariaLoaderProviderFactory().getLoaderProvider(Maria102Platform.getInstance()).getLoader(model.getUsers().getDbObjectType()))
				.loadObjects(model.getUsers());
		// Users are keyed as name@host, so 'gen_maria_user'@'%' is found as gen_maria_user@%.
		String script = new MariaGeneratorProvider().getGeneratorHelper(model.getUsers().get("gen_maria_user@%")).getCreateScript(GeneratorSettingsFactory.getSettings())
				.getScript();

		// The user must be gone before its CREATE script runs. The script is split at ';' into
		// single statements.
		LiveDatabase.execute(connection, "DROP USER " + USER);
		// The script holds a placeholder for the password hash; an empty hash stands in for it.
		LiveDatabase.execute(connection, script.replace("'hash_string'", "''").split(";"));
		// In mysql.user, REQUIRE SSL is stored as ssl_type ANY and the hourly query limit as
		// max_questions, which gives "ANY 5".
		assertEquals("ANY 5", run(SOURCE, "SELECT 1", "SELECT CONCAT(ssl_type, ' ', max_questions) FROM mysql.user WHERE User = 'gen_maria_user'"));
	}

	@Test
	void changeScriptTakesTheCommentOfTheOtherTable() throws Exception {
		IMySqlTable source = loadTable(SOURCE, "item");
		IMySqlTable target = loadTable(TARGET, "item");
		// The item's values are the source comment and the target comment, in that order.
		ModelDifference difference = new ModelDifference(source, target, new MySqlCompareSettings());
		ModelDifferenceItem item = new ModelDifferenceItem("items", "all items", difference, DifferenceType.TABLE_COMMENT);
		item.setSourceStructureObject(Map.<DatabaseObjectType, IModelClause>of(DatabaseObjectType.TABLE, source));
		item.setTargetStructureObject(Map.<DatabaseObjectType, IModelClause>of(DatabaseObjectType.TABLE, target));
		// RIGHT_TO_LEFT applies the target's value to the source, so the script should give the
		// source table the comment 'all items'.
		item.resolve(ResolutionDirection.RIGHT_TO_LEFT);
		difference.addDifference(item);
		// One empty map serves as both settings arguments.
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings = new HashMap<>();

		String script = new MariaGeneratorProvider().getGeneratorHelper(source).getChangeScript(List.of(difference), source.getContainer(), true, settings, settings)
				.toString();
		// The whole expected script is a single ALTER TABLE on the source database's item.
		assertEquals("ALTER TABLE " + SOURCE + ".item COMMENT 'all items' ;", script.trim());

		// Runs the script in the source and checks the comment it now has.
		assertEquals("all items", run(SOURCE, script, "SELECT TABLE_COMMENT FROM information_schema.TABLES WHERE TABLE_SCHEMA = '" + SOURCE + "' AND TABLE_NAME = 'item'"));
	}
}
