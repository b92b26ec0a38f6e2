package com.raldaro.toad.postgre;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Assumptions;

/**
 * The program's runtime (com.raldaro.toad.LiveRuntime, from the core's test jar) with the PostgreSQL server of the
 * tests, which comes from the system properties pg.host, pg.port, pg.user and pg.password (127.0.0.1, 5432, postgres,
 * postgres); tests are skipped when it cannot be reached.
 */
public final class LiveRuntime extends com.raldaro.toad.LiveRuntime {

	private LiveRuntime() {
	}

	public static String host() {
		return System.getProperty("pg.host", "127.0.0.1");
	}

	public static int port() {
		// A pg.port that is not a number throws NumberFormatException instead of falling back to
		// 5432.
		return Integer.parseInt(System.getProperty("pg.port", "5432"));
	}

	public static String user() {
		return System.getProperty("pg.user", "postgres");
	}

	public static String password() {
		return System.getProperty("pg.password", "postgres");
	}

	/** Skips the calling test unless the PostgreSQL server answers. */
	public static void assumeServer() {
		// Logs on to the postgres database and closes at once. Any SQLException counts as
		// unreachable, so a wrong password skips the tests too.
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://" + host() + ":" + port() + "/postgres", user(), password())) {
			// reachable
		} catch (SQLException e) {
			// Aborting marks the test as skipped rather than failed.
			Assumptions.abort("No PostgreSQL server at " + host() + ":" + port() + ": " + e.getMessage());
		}
	}
}
