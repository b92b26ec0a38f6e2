/*
 * Turns the listener's single callback into one hook per execution event type, each doing nothing
 * by default, so a subclass overrides only the events it needs. handleEvent is final and picks the
 * hook from event.type, and every instance reports itself as an SQL monitor listener.
 */
package com.raldaro.toad.execution.executor;

import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.ICommandExecutionListener;

public abstract class SqlExecutionAdapter implements ICommandExecutionListener {

	protected void beforeExecute(CommandExecutionEvent event) {
	}

	protected void afterExecute(CommandExecutionEvent event) {
	}

	protected void afterFetch(CommandExecutionEvent event) {
	}

	protected void afterCreateStatement(CommandExecutionEvent event) {
	}

	protected void onLogon(CommandExecutionEvent event) {
	}

	protected void onLogoff(CommandExecutionEvent event) {
	}

	protected void onExecutionException(CommandExecutionEvent event) {
	}

	@Override
	public CommandExecutionListenerType getListenerType() {
		return CommandExecutionListenerType.SQL_MONITOR_LISTENER;
	}

	@Override
	public final void handleEvent(CommandExecutionEvent event) {
		switch (event.type) {
			case ON_LOGON:
				onLogon(event);
				break;
			case ON_LOGOFF:
				onLogoff(event);
				break;
			case BEFORE_EXECUTE:
				beforeExecute(event);
				break;
			case AFTER_CREATE_STATEMENT:
				afterCreateStatement(event);
				break;
			case AFTER_EXECUTE:
				afterExecute(event);
				break;
			case AFTER_FETCH:
				afterFetch(event);
				break;
			case ON_EXECUTION_EXCEPTION:
				onExecutionException(event);
				break;
			// An event type with no case here is rejected with an exception instead of being
			// ignored.
			default:
				throw new IllegalArgumentException("Unknow event type for SqlExecutionEvent");

		}
	}

}
