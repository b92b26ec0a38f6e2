package com.raldaro.toad.mysql.ui;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * The MariaDB server of the tests: mariadb.host, mariadb.port, mariadb.user and mariadb.password
 * (default 127.0.0.1:3306 root/root). A test is skipped when the server can't be reached.
 */
public final class MariaDbAccess {

	private MariaDbAccess() {
	}

	public static Connection connect() {
		String url = "jdbc:mariadb://" + System.getProperty("mariadb.host", "127.0.0.1") + ":" + System.getProperty("mariadb.port", "3306") + "/";
		try {
			return DriverManager.getConnection(url, System.getProperty("mariadb.user", "root"), System.getProperty("mariadb.password", "root"));
		} catch (SQLException e) {
			// assumeTrue(false) throws, which aborts the test as skipped. The return is never
			// reached, but the compiler needs it.
			assumeTrue(false, "no MariaDB server at " + url + ": " + e.getMessage());
			return null;
		}
	}

	public static void run(Connection connection, List<String> commands) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			for (String command : commands) {
				// The commands run in order on one statement. The first failure throws and stops
				// the rest.
				statement.execute(command);
			}
		}
	}
}
