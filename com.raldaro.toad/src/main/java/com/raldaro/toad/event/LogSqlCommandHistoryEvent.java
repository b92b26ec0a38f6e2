/*
 * Immutable pair of an executor and an executable command, both set once in the constructor and
 * then returned unchanged by the two getters.
 */
package com.raldaro.toad.event;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutor;

public class LogSqlCommandHistoryEvent implements IEvent {
	private final IExecutable command;
	private final IExecutor executor;

	/**
	 * Parameters come as executor then command, the reverse of the field declaration order.
	 */
	public LogSqlCommandHistoryEvent(IExecutor executor, IExecutable command)
    {
		this.executor = executor;
		this.command = command;
	}

	public IExecutable getCommand() {
		return command;
	}

	public IExecutor getExecutor() {
		return executor;
	}

}
