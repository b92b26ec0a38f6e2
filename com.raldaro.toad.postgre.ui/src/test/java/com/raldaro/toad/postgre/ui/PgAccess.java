package com.raldaro.toad.postgre.ui;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * The PostgreSQL server of the tests: pg.host, pg.port, pg.user and pg.password (default
 * 127.0.0.1:5432 postgres/postgres). A test is skipped when the server can't be reached.
 */
public final class PgAccess {

	private PgAccess() {
	}

	public static Connection connect() {
		String url = "jdbc:postgresql://" + System.getProperty("pg.host", "127.0.0.1") + ":" + System.getProperty("pg.port", "5432") + "/postgres";
		try {
			return DriverManager.getConnection(url, System.getProperty("pg.user", "postgres"), System.getProperty("pg.password", "postgres"));
		} catch (SQLException e) {
			// assumeTrue(false) throws, so the test is skipped and not failed. The return is never
			// reached and is only there to compile.
			assumeTrue(false, "no PostgreSQL server at " + url + ": " + e.getMessage());
			return null;
		}
	}

	public static void run(Connection connection, List<String> commands) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			for (String command : commands) {
				// Commands run in order on one statement; the first failing one throws and the
				// rest are not run.
				statement.execute(command);
			}
		}
	}
}
