package com.raldaro.toad.ui.worksheet.execution.listeners;

import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.editor.IWorksheetTextEditor;
import com.raldaro.toad.ui.worksheet.WorksheetStatusEventProvider;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;
import com.raldaro.toad.util.logging.Logger;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Shows the information panel as SQL execution progresses.
 * <ul>
 * <li>Prints out the progress before execution.</li>
 * <li>Prints out the summary after SQL execution is finished.</li>
 * <li>Adds link to the offending SQL statement for execution errors.</li>
 * </ul>
 * <p>
 * Not to be confused with SqlExecutionAdapter listeners that
 * manipulate results or model or Progress Bar.
 */
public class InfoPanelExecutionListener extends SqlExecutionAdapter {

	@Inject
	private IWorksheetTextEditor worksheetTextEditor;

	@Inject
	private WorksheetStatusEventProvider statusEventProvider;

	@Inject
	private ExecutionStatsListener executionStats;

	private final StatusMessageService statusMessageService = StatusMessageService.getInstance();

	@Override
	protected void beforeExecute(final CommandExecutionEvent event) {
		// Progress text is recomputed per statement, reading the shared count before this
		// statement increments it.
		sendMessage(createBeforeExecuteMessage());
	}

	private void sendMessage(final StatusMessageEvent statusMessageEvent) {
		statusMessageService.showMessage(statusEventProvider, statusMessageEvent);
	}

	/**
	 * Generate before execution message.
	 *
	 */
	private StatusMessageEvent createBeforeExecuteMessage() {
		final BeforeExecuteInfoPanelMessage beforeExecuteMessage = new BeforeExecuteInfoPanelMessage(executionStats);
		return new StatusMessageEvent(StatusMessageEventType.PROGRESS, beforeExecuteMessage.getMessage());
	}

	/**
	 * Generate message that sums up execution status of a single or
	 * multiple statements.
	 *
	 */
	private StatusMessageEvent createAfterExecuteMessage(final IExecutable command) throws SQLException {
		final AfterExecuteInfoPanelMessage afterExecuteMessage = new AfterExecuteInfoPanelMessage(command,
				executionStats);
		return new StatusMessageEvent(StatusMessageEventType.OK, afterExecuteMessage.getMessage());
	}

	@Override
	protected void afterExecute(final CommandExecutionEvent event) {
		// Sends the summary only once the last statement has run, or on every statement after a
		// cancel; this relies on the shared stats having already counted the current statement.
		if ((executionStats.getNumberOfStatements() != executionStats.getTotalStatementsCount())
				&& !executionStats.isCancelled()) {
			return; // more statements to execute
		}

		try {
			sendMessage(createAfterExecuteMessage(event.getCommand()));
		} catch (final SQLException e) {
			// A failure building the summary is only logged, so no OK message appears and
			// execution is not interrupted.
			Logger.getLogger(getClass()).error(e);
		}
	}

	@Override
	protected void onExecutionException(final CommandExecutionEvent event) {
		final IExecutable command = event.getCommand();

		// The error message carries a callback that selects the failing statement's span in the
		// editor, using the command's offset and size at the time the link is clicked.
		final String message = new ReadableMessageThrowableDecorator(command.getResult().getException()).getMessage();
		final StatusMessageEvent statusMessageEvent = new StatusMessageEvent(StatusMessageEventType.ERROR, message,
				() -> worksheetTextEditor.selectAndReveal(command.getOffset(), command.getSize()));

		statusMessageService.showMessage(statusEventProvider, statusMessageEvent);
	}
}
