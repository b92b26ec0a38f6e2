/*
 * Builds PostgreSQL JDBC URLs from the connection properties, either directly or through an SSH
 * tunnel endpoint.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.secure.SecuredConnectionStringBuilder;
import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;

public class PgSecuredConnectionStringBuilder extends SecuredConnectionStringBuilder {

	private static final String CURRENT_SCHEMA = "?currentSchema=";

	/**
	 * The # pattern formats the port without grouping separators, so 5432 stays 5432 and does not
	 * become 5,432.
	 */
	private static final String CONNECTION_STRING_TEMPLATE = "jdbc:postgresql://{0}:{1,number,#}/{2}";

	protected PgSecuredConnectionStringBuilder(PgConnectionProperties connectionProperties) {
		super(connectionProperties);
	}

	@Override
	public String getStandardConnectionString() {
		// When enabled, the custom connection string is returned as it stands and all other
		// properties are ignored.
		if (getConnectionProperties().getUseCustomConnectionString()) {
			return getConnectionProperties().getCustomJdbcConnectString();
		}

		String host = getConnectionProperties().getHost();
		Integer port = getConnectionProperties().getPort();
		String db = ((PgConnectionProperties) getConnectionProperties()).getDb();
		String schema = ((PgConnectionProperties) getConnectionProperties()).getSchema();

		String connectionString = MessageFormat.format(getConnectionStringTemplate(), host, port, db);
		return Str.isEmpty(db) || Str.isEmpty(schema) ? connectionString : connectionString + CURRENT_SCHEMA + schema;
	}

	protected String getConnectionStringTemplate() {
		return CONNECTION_STRING_TEMPLATE;
	}

	@Override
	public String getSshConnectionString() {
		// The tunnel host and port replace the real ones, and the custom-string flag is not
		// checked on this path; without an SSH connection the standard string is returned.
		return getSshConnection().map(sshConnection -> {
			String tunelHost = sshConnection.getTunelHost();
			Integer port = sshConnection.getTunelPort();
			String db = ((PgConnectionProperties) getConnectionProperties()).getDb();
			String schema = ((PgConnectionProperties) getConnectionProperties()).getSchema();

			String connectionString = MessageFormat.format(getConnectionStringTemplate(), tunelHost, port, db);
			return Str.isEmpty(db) || Str.isEmpty(schema) ? connectionString : connectionString + CURRENT_SCHEMA + schema;
		}).orElse(getStandardConnectionString());
	}
}
