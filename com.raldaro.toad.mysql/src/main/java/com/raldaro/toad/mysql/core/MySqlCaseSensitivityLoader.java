/*
 * Reads the server's identifier case sensitivity by running the MYSQL_TABLE_NAME_SETTINGS query.
 * The integer at column index 1 of the first row is mapped to a MySqlIdentifierCaseSensitivity. No
 * row, a null value, or any IllegalArgumentException gives ICS_0; that includes the
 * NumberFormatException from parseInt on non-numeric text.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.core.settings.MySqlIdentifierCaseSensitivity;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class MySqlCaseSensitivityLoader {

	private MySqlCaseSensitivityLoader() {

	}

	@SneakyThrows
	public static MySqlIdentifierCaseSensitivity load(IConnector connector) {
		try {
			try (IDataset dataset = connector.getExecutorPool().fetch(new Executable(MySqlQueryLibrary.query("MYSQL_TABLE_NAME_SETTINGS")), ExecutorOperationPriority.STATEMENT_EXECUTION)) {
				if (dataset != null && dataset.next()) {
					Object object = dataset.get(1);

					if (object != null) {
						return MySqlIdentifierCaseSensitivity.getSettings(Integer.parseInt(object.toString()));
					}
				}

				return MySqlIdentifierCaseSensitivity.ICS_0;
			}
		} catch(IllegalArgumentException e) {
			Logger.getLogger(MySqlCaseSensitivityLoader.class).error(e);

			return MySqlIdentifierCaseSensitivity.ICS_0;
		}
	}
}
