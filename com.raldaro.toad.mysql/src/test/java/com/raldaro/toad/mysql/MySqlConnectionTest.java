package com.raldaro.toad.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.raldaro.toad.LiveRuntime;
import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.core.structure.RecursiveDboStructure;
import com.raldaro.toad.execution.dataset.LocalDataset;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.loader.MySqlSubColumnDetailListLoader;
import com.raldaro.toad.mysql.core.type.v57.JSON;
import com.raldaro.toad.mysql.model.MySqlColumn;
import com.raldaro.toad.mysql.model.MySqlSubColumn;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.io.File;
import java.net.Socket;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Connects to MariaDB through the program's MySQL platforms, connectors and adapters, with the MySQL driver, in the program's runtime of the core and this part (com.raldaro.toad.LiveRuntime, from the core's test
 * jar). The server comes from mariadb.host, mariadb.port, mariadb.user and mariadb.password (default 127.0.0.1:3306
 * root/root); the driver jars are read from the folder drivers.dir (the build copies them to target/drivers), as the
 * program reads them from its driver path. Skipped when a driver or the server is missing.
 */
class MySqlConnectionTest {

	private static final String HOST = System.getProperty("mariadb.host", "127.0.0.1");
	private static final String PORT = System.getProperty("mariadb.port", "3306");
	private static final String USER = System.getProperty("mariadb.user", "root");
	private static final String PASSWORD = System.getProperty("mariadb.password", "root");
	private static final String QUERY = "SELECT CONCAT('sum ', 20 + 22)";

	private static final Function<String[], String> probe = new LiveConnection();
	private static Path drivers;

	@BeforeAll
	static void startRuntime() throws Exception {
		assumeTrue(reachable(), "no server at " + HOST + ":" + PORT);
		LiveRuntime.start(ToadextPlugin.class, MySqlPlugin.class);
		drivers = Path.of(System.getProperty("drivers.dir", "target/drivers"));
	}

	@Test
	void connectsAsMySqlThroughTheMySqlDriver() {
		String driver = jar("mysql-connector-j");
		String result = probe.apply(new String[] { "MYSQL", driver, "", HOST, PORT, USER, PASSWORD, QUERY });
		// The platform is chosen again from the server version after logon; the MariaDB platforms come with
		// com.raldaro.toad.maria.core, a part above this one, so a MariaDB server falls back to the default MySQL one.
		assertEquals("MYSQL:sum 42", result);
	}

	@Test
	void theNextStatementRunsAfterACancelledOne() {
		String driver = jar("mysql-connector-j");
		String result = probe.apply(new String[] { "MYSQL", driver, "", HOST, PORT, USER, PASSWORD, QUERY, "SELECT SLEEP(30)" });
		assertEquals("MYSQL:sum 42", result);
	}

	@Test
	void aScriptsFirstResultIsReadAfterTheNextStatementRan() {
		// As the worksheet's script runs: each statement on the worksheet's executor, the grid reading the results after.
		String result = new LiveConnection(c -> {
			Executable first = new Executable("SELECT 'first'");
			c.getExecutorPool().executeInUIE(first, null, ExecutorOperationPriority.STATEMENT_EXECUTION);
			c.getExecutorPool().executeInUIE(new Executable("SELECT 'second'"), null, ExecutorOperationPriority.STATEMENT_EXECUTION);
			try (ResultSet rows = first.getResult().get(ResultSet.class)) {
				return rows.next() ? rows.getString(1) : "no row";
			} catch (SQLException e) {
				return e.getMessage();
			}
		}).apply(new String[] { "MYSQL", jar("mysql-connector-j"), "", HOST, PORT, USER, PASSWORD, QUERY });
		assertEquals("first", result);
	}

	@Test
	void wrongPasswordIsRefused() {
		String driver = jar("mysql-connector-j");
		String result = probe.apply(new String[] { "MYSQL", driver, "", HOST, PORT, USER, PASSWORD + "-wrong", QUERY });
		assertTrue(result.startsWith("refused:") && result.contains("Access denied for user"), result);
	}

	@Test
	void theCharsetListNamesOnlyCharacterSets() {
		// MariaDB 10.10 and later list collations for no single character set (uca1400_*).
		String result = new LiveConnection(c -> {
			List<String> names = ((MySqlConnector) c).getDatabaseCharsetNames();
			return names.contains("utf8mb4") && !names.contains("") ? "charsets" : names.toString();
		}).apply(new String[] { "MYSQL", jar("mysql-connector-j"), "", HOST, PORT, USER, PASSWORD, QUERY });
		assertEquals("charsets", result);
	}

	/** As a JSON column's keys load at once: the keys under one key in several sampled documents are merged, with their types. */
	@Test
	void jsonKeysOfSeveralDocumentsAreMerged() {
		String result = new LiveConnection(c -> {
			MySqlColumn column = new MySqlColumn(c.getModel(), null, "doc", "t");
			column.setSqlDataType(JSON.getInstance());
			DboCollection<MySqlSubColumn> keys = new DboCollection<>(column, new RecursiveDboStructure(ModelType.SUB_COLUMN, null));
			LocalDataset documents = new LocalDataset(c);
			documents.addColumn("doc", Types.VARCHAR, null, true);
			documents.addColumn("type", Types.VARCHAR, null, true);
			documents.append("{\"a\": {\"b\": 1, \"c\": {\"d\": 1}}}", "OBJECT");
			documents.append("{\"a\": {\"b\": \"x\", \"c\": {\"e\": 1}}}", "OBJECT");
			try {
				new MySqlSubColumnDetailListLoader() {
					{
						loadFromMetadataDataset(keys, new MetadataDataset(documents), ProgressWatcher.NULL_PROGRESS_WATCHER);
					}
				};
			} catch (InterruptedException e) {
				return e.toString();
			}
			IDboCollection<MySqlSubColumn> a = keys.get("a").getCollection(ModelType.SUB_COLUMN);
			return a.get("b").getSubColumnType() + " " + a.get("c").getCollection(ModelType.SUB_COLUMN).size();
		}).apply(new String[] { "MYSQL", jar("mysql-connector-j"), "", HOST, PORT, USER, PASSWORD, QUERY });
		assertEquals("UNKNOWN 2", result);
	}

	private static String jar(String artifact) {
		File[] jars = drivers.toFile().listFiles((dir, name) -> name.startsWith(artifact) && name.endsWith(".jar"));
		assumeTrue(jars != null && jars.length > 0, "no " + artifact + " jar in " + drivers);
		return jars[0].getPath();
	}

	private static boolean reachable() {
		try (Socket socket = new Socket(HOST, Integer.parseInt(PORT))) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
