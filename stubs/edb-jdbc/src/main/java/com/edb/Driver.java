/*
 * A stand-in for the EDB JDBC driver's com.edb.Driver (the EDB driver is not served by any registry): it accepts
 * jdbc:edb: URLs and hands each connection on to the PostgreSQL driver with the URL's jdbc:postgresql: form, so a
 * PostgreSQL server stands in for the EDB server.
 */
package com.edb;

import java.sql.Connection;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * No static block registers this class with DriverManager, as the EDB driver does when loaded.
 */
public class Driver implements java.sql.Driver {

	private static final String PREFIX = "jdbc:edb:";

	private final java.sql.Driver postgresql = new org.postgresql.Driver();

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		return acceptsURL(url) ? postgresql.connect(toPostgresql(url), info) : null;
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return postgresql.getPropertyInfo(toPostgresql(url), info);
	}

	@Override
	public int getMajorVersion() {
		return postgresql.getMajorVersion();
	}

	@Override
	public int getMinorVersion() {
		return postgresql.getMinorVersion();
	}

	@Override
	public boolean jdbcCompliant() {
		return postgresql.jdbcCompliant();
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return postgresql.getParentLogger();
	}

	private static String toPostgresql(String url) {
		return "jdbc:postgresql:" + url.substring(PREFIX.length());
	}
}
