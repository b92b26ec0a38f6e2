/*
 * Builds MySQL JDBC URLs from a connection's properties, either for a direct connection or for one
 * routed through an SSH tunnel. Both paths fill the same template with host, port, database and an
 * optional character-encoding query parameter. A custom JDBC string, when enabled, replaces the
 * direct URL, and it is also the result when no SSH connection is present.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.mysql.core.sql.MySqlConnectionProperties;
import com.raldaro.toad.secure.SecuredConnectionStringBuilder;

import java.text.MessageFormat;

public class MySqlSecuredConnectionStringBuilder extends SecuredConnectionStringBuilder {

	private static final String CONNECTION_STRING_TEMPLATE = "jdbc:mysql://{0}:{1,number,#}/{2}?{3}";

	MySqlSecuredConnectionStringBuilder(MySqlConnectionProperties connectionProps) {
		super(connectionProps);
	}

	private String getCharacterEncodingParameter() {
		String characterEncoding = ((MySqlConnectionProperties) getConnectionProperties()).getCharacterEncoding().trim();
		if (characterEncoding.length() > 0) {
			characterEncoding = new StringBuilder("characterEncoding=").append(characterEncoding).toString();
		}
		return characterEncoding;
	}

	@Override
	public String getStandardConnectionString() {
		if (getConnectionProperties().getUseCustomConnectionString()) {
			return getConnectionProperties().getCustomJdbcConnectString();
		}
		else {
			String host = getConnectionProperties().getHost();
			Integer port = getConnectionProperties().getPort();
			String db = ((MySqlConnectionProperties) getConnectionProperties()).getDb();
			String characterEncoding = getCharacterEncodingParameter();
			return MessageFormat.format(CONNECTION_STRING_TEMPLATE, host, port, db, characterEncoding);
		}
	}

	@Override
	public String getSshConnectionString() {
		return getSshConnection().map(sshConnection -> {
			String host = sshConnection.getTunelHost();
			Integer port = sshConnection.getTunelPort();
			String db = ((MySqlConnectionProperties) getConnectionProperties()).getDb();
			String characterEncoding = getCharacterEncodingParameter();
			return MessageFormat.format(CONNECTION_STRING_TEMPLATE, host, port, db, characterEncoding);
		}).orElse(getStandardConnectionString());
	}

}
