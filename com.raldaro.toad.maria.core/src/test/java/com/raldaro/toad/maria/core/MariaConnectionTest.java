package com.raldaro.toad.maria.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.raldaro.toad.LiveRuntime;
import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.mysql.LiveConnection;
import com.raldaro.toad.mysql.MySqlPlugin;

import java.io.File;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/**
 * Connects to MariaDB through the program's MariaDB platform, connector and adapter with the MariaDB driver, in the
 * program's runtime of the core, the MySQL core and this part. The server comes from mariadb.host, mariadb.port,
 * mariadb.user and mariadb.password (default 127.0.0.1:3306 root/root); the driver jar from the folder drivers.dir.
 */
class MariaConnectionTest {

	private static final String HOST = System.getProperty("mariadb.host", "127.0.0.1");
	private static final String PORT = System.getProperty("mariadb.port", "3306");

	@Test
	void connectsAsMariaDbThroughTheMariaDbDriver() throws Exception {
		// listFiles returns null when the folder is missing, so null is checked before the length.
		File[] jars = new File(System.getProperty("drivers.dir", "target/drivers")).listFiles((dir, name) -> name.startsWith("mariadb-java-client"));
		assumeTrue(jars != null && jars.length > 0, "no MariaDB driver");
		// Opening and closing a plain socket only shows that the port answers. A failure makes the
		// test skipped, not failed.
		try (Socket socket = new Socket(HOST, Integer.parseInt(PORT))) {
		} catch (Exception e) {
			assumeTrue(false, "no server at " + HOST + ":" + PORT);
		}
		LiveRuntime.start(ToadextPlugin.class, MySqlPlugin.class, Maria101Platform.class);
		// MariaDB Connector/J 3 takes only jdbc:mariadb: URLs, so the connection has a custom one.
		String result = new LiveConnection().apply(new String[] { "MARIADB", jars[0].getPath(), "jdbc:mariadb://" + HOST + ":" + PORT + "/", HOST, PORT,
				System.getProperty("mariadb.user", "root"), System.getProperty("mariadb.password", "root"), "SELECT CONCAT('sum ', 20 + 22)" });
		// The server works out 20 + 22, so 42 shows the query really ran there. The result carries
		// the platform name before the colon.
		assertEquals("MARIADB:sum 42", result);
	}
}
