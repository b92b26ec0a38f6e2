package com.raldaro.toad.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Connects to MariaDB through the program's MySQL and MariaDB platforms, connectors and adapters,
 * inside the assembled runtime (system property toad.dir, default ../product/target/toad), whose
 * MySQL bundle keeps its state and reads its extensions there. The server comes from mariadb.host,
 * mariadb.port, mariadb.user and mariadb.password (default 127.0.0.1:3306 root/root); the driver
 * jars are read from the folder drivers.dir (default: drivers beside toad.dir), as the program reads
 * them from its driver path. Skipped when the runtime, a driver or the server is missing.
 */
class MySqlConnectionTest {

	private static final String HOST = System.getProperty("mariadb.host", "127.0.0.1");
	private static final String PORT = System.getProperty("mariadb.port", "3306");
	private static final String USER = System.getProperty("mariadb.user", "root");
	private static final String PASSWORD = System.getProperty("mariadb.password", "root");
	private static final String QUERY = "SELECT CONCAT('sum ', 20 + 22)";

	private static Function<String[], String> probe;
	private static Path drivers;

	@BeforeAll
	static void startRuntime() throws Exception {
		Path toad = Path.of(System.getProperty("toad.dir", "../product/target/toad")).toAbsolutePath();
		assumeTrue(Files.isDirectory(toad.resolve("plugins")) && Files.exists(toad.resolve("plugins/com.raldaro.toad.mysql.jar")),
				"no assembled runtime with the MySQL bundle at " + toad);
		assumeTrue(Files.exists(toad.resolve("plugins/com.raldaro.toad.edge.common.jar")),
				"no application configuration (com.raldaro.toad.edge.common) in the runtime, which the preferences need");
		assumeTrue(reachable(), "no server at " + HOST + ":" + PORT);
		Properties ini = new Properties();
		try (Reader reader = Files.newBufferedReader(toad.resolve("configuration/config.ini"))) {
			ini.load(reader);
		}
		Map<String, String> props = new HashMap<>();
		ini.forEach((key, value) -> props.put((String) key, (String) value));
		drivers = Path.of(System.getProperty("drivers.dir", toad.resolveSibling("drivers").toString()));
		Path work = Files.createTempDirectory("mysql-test");
		props.put("osgi.install.area", toad.toUri().toString());
		props.put("osgi.framework", toad.resolve("plugins/org.eclipse.osgi.jar").toUri().toString());
		props.put("osgi.configuration.area", work.resolve("configuration").toUri().toString());
		props.put("osgi.instance.area", work.resolve("workspace").toUri().toString());
		props.put("osgi.clean", "true");
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(props);
		BundleContext context = EclipseStarter.startup(new String[0], null);
		Bundle mysql = null;
		for (Bundle bundle : context.getBundles()) {
			if ("com.raldaro.toad.mysql".equals(bundle.getSymbolicName()) || "com.raldaro.toad.maria.core".equals(bundle.getSymbolicName())) {
				bundle.start();
				mysql = "com.raldaro.toad.mysql".equals(bundle.getSymbolicName()) ? bundle : mysql;
			}
		}
		probe = load(mysql.adapt(BundleWiring.class).getClassLoader());
	}

	@AfterAll
	static void stopRuntime() throws Exception {
		if (probe != null) {
			EclipseStarter.shutdown();
		}
	}

	@Test
	void connectsAsMySqlThroughTheMySqlDriver() {
		String driver = jar("mysql-connector-j");
		String result = probe.apply(new String[] { "MYSQL", driver, "", HOST, PORT, USER, PASSWORD, QUERY });
		// The platform is chosen again from the server version after logon: MariaDB 10.1 and 10.10 on
		// read as 10.1, the MariaDB platform; other versions fall back to the default MySQL one.
		assertTrue(result.endsWith(":sum 42"), result);
	}

	@Test
	void connectsAsMariaDbThroughTheMariaDbDriver() {
		String driver = jar("mariadb-java-client");
		String url = "jdbc:mariadb://" + HOST + ":" + PORT + "/";
		// MariaDB Connector/J 3 takes only jdbc:mariadb: URLs, so the connection has a custom one.
		assertEquals("MARIADB:sum 42", probe.apply(new String[] { "MARIADB", driver, url, HOST, PORT, USER, PASSWORD, QUERY }));
	}

	@Test
	void wrongPasswordIsRefused() {
		String driver = jar("mariadb-java-client");
		String url = "jdbc:mariadb://" + HOST + ":" + PORT + "/";
		String result = probe.apply(new String[] { "MARIADB", driver, url, HOST, PORT, USER, PASSWORD + "-wrong", QUERY });
		assertTrue(result.startsWith("refused:") && result.contains("Access denied for user"), result);
	}

	/** The probe class, defined in a loader whose parent is the MySQL bundle's, so it sees what that bundle sees. */
	@SuppressWarnings("unchecked")
	private static Function<String[], String> load(ClassLoader bundleLoader) throws Exception {
		byte[] bytes;
		try (InputStream in = MySqlConnectionTest.class.getResourceAsStream("LiveConnection.class")) {
			bytes = in.readAllBytes();
		}
		ClassLoader loader = new ClassLoader(bundleLoader) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				if (name.equals(LiveConnection.class.getName())) {
					return defineClass(name, bytes, 0, bytes.length);
				}
				throw new ClassNotFoundException(name);
			}
		};
		return (Function<String[], String>) loader.loadClass(LiveConnection.class.getName()).getDeclaredConstructor().newInstance();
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
