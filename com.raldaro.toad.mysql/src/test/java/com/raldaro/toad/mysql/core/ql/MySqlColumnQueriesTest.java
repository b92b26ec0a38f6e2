/*
 * Checks that the column detail query returns a null COLUMN_DEFAULT for a column declared without
 * a default, and the literal default for a column that has one. The test loads the driver jar
 * through its own class loader and connects directly. It then builds a scratch database holding a
 * two-column table, binds the schema and table names to the query, and compares the defaults it
 * collected in row order.
 */
package com.raldaro.toad.mysql.core.ql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The Columns tab's query on the running MariaDB (127.0.0.1:3306 root/root, the MySQL driver from target/drivers);
 * skipped without them.
 */
class MySqlColumnQueriesTest {

	@Test
	void aColumnWithoutDefaultHasNone() throws Exception {
		// The directory comes from the drivers.dir system property and falls back to
		// target/drivers. listFiles returns null when the directory is missing, and the next
		// assumption turns that into a skip.
		File[] jars = new File(System.getProperty("drivers.dir", "target/drivers")).listFiles((d, n) -> n.startsWith("mysql-connector-j"));
		assumeTrue(jars != null && jars.length > 0);
		// The driver is instantiated from a URLClassLoader over the first matching jar instead of
		// being registered with DriverManager, so connect is called on this instance.
		Driver driver = (Driver) Class.forName("com.mysql.cj.jdbc.Driver", true, new URLClassLoader(new URL[] { jars[0].toURI().toURL() }))
				.getDeclaredConstructor().newInstance();
		Properties login = new Properties();
		login.put("user", "root");
		login.put("password", "root");
		Connection connection;
		// Any failure to connect becomes null, so an absent server skips the test instead of
		// failing it.
		try {
			connection = driver.connect("jdbc:mysql://127.0.0.1:3306/", login);
		} catch (Exception e) {
			connection = null;
		}
		assumeTrue(connection != null);
		try (Connection c = connection; Statement s = c.createStatement()) {
			s.execute("DROP DATABASE IF EXISTS column_queries_test");
			s.execute("CREATE DATABASE column_queries_test");
			// Column a has no default and b defaults to 7, so with a listed before b the expected
			// list is [null, "7"].
			s.execute("CREATE TABLE column_queries_test.t (a INT NULL, b INT DEFAULT 7)");
			List<String> defaults = new ArrayList<>();
			try (PreparedStatement q = c.prepareStatement(new mysql_column_queries().getQueries().get("MYSQL_COLUMN_DETAIL_LIST"))) {
				q.setString(1, "column_queries_test");
				q.setString(2, "t");
				try (ResultSet r = q.executeQuery()) {
					while (r.next()) {
						defaults.add(r.getString("COLUMN_DEFAULT"));
					}
				}
			}
			// The scratch database is dropped before the comparison, so a mismatch does not leave
			// it behind.
			s.execute("DROP DATABASE column_queries_test");
			assertEquals(java.util.Arrays.asList(null, "7"), defaults);
		}
	}
}
