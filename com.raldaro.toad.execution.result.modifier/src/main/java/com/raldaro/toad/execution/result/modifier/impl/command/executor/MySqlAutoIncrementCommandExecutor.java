/*
 * Runs a command through the executor pool at data-fetch priority and returns its LAST_ID value as
 * a BigInteger. The dataset must hold exactly one row. Zero or two rows throw ExecutionException
 * before the cursor moves. Try-with-resources closes the dataset after the value is read or an
 * error is thrown.
 */
package com.raldaro.toad.execution.result.modifier.impl.command.executor;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.modifier.DatabaseModifierCommand;

import java.math.BigInteger;

import lombok.SneakyThrows;

public class MySqlAutoIncrementCommandExecutor {

	/**
	 * Must equal the alias in MySqlLastAutoIncrementCommandBuilder's query.
	 */
	private static final String LAST_ID = "LAST_ID";

	private final IExecutorPool executorPool;
	private final DatabaseModifierCommand command;

	public MySqlAutoIncrementCommandExecutor(IExecutorPool executorPool, DatabaseModifierCommand command) {
		this.executorPool = executorPool;
		this.command = command;
	}

	/**
	 * SneakyThrows rethrows checked exceptions, such as one from closing the dataset, without
	 * declaring them.
	 */
	@SneakyThrows
	public BigInteger execute() throws ExecutionException {
		try (IDataset resultDataset = executorPool.fetchInUIE(command.getExecutable(), ExecutorOperationPriority.DATA_FETCH)) {
			checkResultSetCorrectness(resultDataset);
			// Moves the cursor onto the single row so get can read it.
			resultDataset.next();
			// Throws ClassCastException if the value is not a BigInteger.
			return (BigInteger) resultDataset.get(LAST_ID);
		}
	}

	void checkResultSetCorrectness(IDataset resultSet) throws ExecutionException {
		if (resultSet.getRowCount() != 1) {
			throw new ExecutionException("Failed to obtain auto increment value");
		}
	}
}
