/*
 * Formats the connector's server time zone as an extra text line, or returns an empty string when
 * the value is null or blank.
 */
package com.raldaro.toad.mysql.core;

import org.eclipse.osgi.util.NLS;

public class MySqlTimezoneInfo {

	private final MySqlConnector connector;

	public MySqlTimezoneInfo(final MySqlConnector connector) {
		this.connector = connector;
	}

	public String get() {
		String serverTimezone = connector.getServerTimeZone();
		return serverTimezone != null && !serverTimezone.isBlank() ? NLS.bind("\nTime Zone: {0}", serverTimezone) : "";
	}

}
