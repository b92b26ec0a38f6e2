/*
 * Executor monitor that, on a manual-commit connection, sets a named savepoint when it is built,
 * and rolls back to it if a command later fails; success leaves the savepoint in place.
 */
package com.raldaro.toad.execution.executor;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.util.logging.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;

public class SavepointExecutorMonitor extends ExecutorMonitor {

	protected final static String CREATING_SAVEPOINT = "Creating savepoint";

	protected final static String RESTORING_SAVEPOINT = "Restoring savepoint";

	protected final static String TOADEXTSAVEPOINT = "TOADEXTSAVEPOINT";

	protected final static Logger logger = Logger.getLogger(SavepointExecutorMonitor.class);

	private final Savepoint savepoint;

	public SavepointExecutorMonitor(Connection connection) throws SQLException {

		Savepoint sp = null;

		// No savepoint is made for a null or autocommit connection, and a failure to create one is
		// only logged, so savepoint stays null and afterException does nothing.
		if ((connection != null) && (connection.getAutoCommit() == false)) {
			logger.debug(CREATING_SAVEPOINT);
			try {
				sp = connection.setSavepoint(TOADEXTSAVEPOINT);
			} catch (SQLException ex) {
				logger.error(ex);
			}
		}
		savepoint = sp;
	}

	@Override
	public void afterExecute(IExecutable cmd) {
		/*
		 * do nothing
		 */
	}

	@Override
	public void afterException(IExecutable cmd) {
		if (savepoint != null) {
			logger.debug(RESTORING_SAVEPOINT);
			Connection con;
			Statement statement;
			try {
				// The rollback uses the failed command's statement connection, and it is skipped
				// when that statement is null.
				if ((statement = cmd.getResult().getStatement()) != null) {
					con = statement.getConnection();
					con.rollback(savepoint);
				}
			} catch (SQLException ex) {
				logger.error(ex);
			}
		}
	}

}
