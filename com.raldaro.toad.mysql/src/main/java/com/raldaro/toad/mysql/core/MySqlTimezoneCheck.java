/*
 * Compares a client and a server time-zone string for one connection and logs an info message when
 * they differ. The strings are compared as text first, then parsed as ZoneId values, so different
 * spellings of one zone count as equal.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.util.logging.Logger;

import java.time.DateTimeException;
import java.time.ZoneId;

import org.eclipse.osgi.util.NLS;

class MySqlTimezoneCheck {

	private final String clientTimezone;

	private final String serverTimezone;

	private final String connectionName;

	public MySqlTimezoneCheck(final String clientTimezone, final String serverTimezone, final String connectionName) {
		this.clientTimezone = clientTimezone;
		this.serverTimezone = serverTimezone;
		this.connectionName = connectionName;
	}

	private String getMessage() {
		return NLS.bind("Client timezone [{0}] is different from server timezone [{1}] on connection - {2}",
				new Object[] { clientTimezone, serverTimezone, connectionName });
	}

	private boolean differentTimezones() {
		if (clientTimezone == null || clientTimezone.equals(serverTimezone)) {
			return false;
		}
		try {
			// Client Z and server +00:00 parse to the same offset, so they count as equal. A null
			// server counts as not different, while an unparsable name counts as different.
			return serverTimezone != null ? !ZoneId.of(clientTimezone).equals(ZoneId.of(serverTimezone)) : false;
		}
		catch (DateTimeException e) {
			Logger.getLogger(this.getClass()).debug(e);
			return true;
		}
	}

	public void compareTimezones() {
		if (differentTimezones()) {
			Logger.getLogger(this.getClass()).info(getMessage());
		}
	}

}
