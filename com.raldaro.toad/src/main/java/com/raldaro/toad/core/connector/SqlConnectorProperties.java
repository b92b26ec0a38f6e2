/*
 * Builds the connection string: when the custom-string flag is set, the custom text is passed
 * through Str.translate with tab, newline and carriage-return characters and a space; otherwise a
 * subclass builds it from host and port.
 */
package com.raldaro.toad.core.connector;

import com.raldaro.toad.util.string.Str;

public abstract class SqlConnectorProperties extends ConnectorProperties {

	private static final long serialVersionUID = 1L;

	protected abstract String createConnectionString(String host, int port);

	public String getConnectionString() {
		if (getUseCustomConnectionString()) {
			return Str.translate(getCustomJdbcConnectString(), "\t\n\r", " ");
		}

		return createConnectionString(getHost(), getPort());
	}

}
