/*
 * Reads the MySQL server's effective time zone by running a library query on the executor pool at
 * background priority. getTimezone fetches one row and passes it to getServerTimeZone, which
 * resolves the SYSTEM placeholder through the session, global and system time-zone columns. If no
 * row comes back, the result is an empty string.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;

import lombok.SneakyThrows;

class MySqlSystemTimezoneLoader {

	private static final String SYSTEM_TZ = "SYSTEM";

	private static final String SESSION_TZ_COLUMN_NAME = "@@session.time_zone";

	private static final String TZ_COLUMN_NAME = "@@time_zone";

	private static final String SYSTEM_TZ_COLUMN_NAME = "@@system_time_zone";

	private static final Executable TIMEZONE_CHECK_EXECUTABLE = new Executable(MySqlQueryLibrary.query("MYSQL_TIMEZONE_CHECK"));

	private final IExecutorPool executorPool;

	public MySqlSystemTimezoneLoader(IExecutorPool executorPool) {
		this.executorPool = executorPool;
	}

	@SneakyThrows
	public String getTimezone() {
		// Try-with-resources closes the dataset on every path, and @SneakyThrows lets checked
		// exceptions from fetch or next escape without a throws clause.
		try (final IDataset resultSet = executorPool.fetch(TIMEZONE_CHECK_EXECUTABLE, ExecutorOperationPriority.BACKGROUD_LOADING)) {
			if (resultSet != null && resultSet.next()) {
				return getServerTimeZone(resultSet);
			}
		}
		return "";
	}

	// "SYSTEM" means the value is inherited, so fall back to the next broader setting
	private String getServerTimeZone(final IDataset resultSet) {
		String timezone = resultSet.getString(SESSION_TZ_COLUMN_NAME);
		if (SYSTEM_TZ.equals(timezone)) {
			// Example: session SYSTEM with global +00:00 gives +00:00; if the global value is also
			// SYSTEM, the system column is returned.
			timezone = resultSet.getString(TZ_COLUMN_NAME);
			if (SYSTEM_TZ.equals(timezone)) {
				timezone = resultSet.getString(SYSTEM_TZ_COLUMN_NAME);
			}
		}
		return timezone;
	}

}
