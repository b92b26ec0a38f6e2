/*
 * Builds the progress text shown before each statement runs, numbering it against the batch total
 * held by the shared ExecutionStatsListener.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import org.eclipse.osgi.util.NLS;

/**
 * {@link StatusMessageEvent} generator that displays summary data
 * before SQL execution.
 */
public class BeforeExecuteInfoPanelMessage {

	private final ExecutionStatsListener executionStatsListener;

	public BeforeExecuteInfoPanelMessage(final ExecutionStatsListener executionStatsListener) {
		this.executionStatsListener = executionStatsListener;
	}

	public String getMessage() {
		final Integer totalStatementsCount = executionStatsListener.getTotalStatementsCount();
		// Multiple statements?
		if (totalStatementsCount > 1) {
			// The count only grows after a statement finishes, so adding one names the statement
			// about to run; e.g. 2 done of 5 gives "Executing statement 3/5...".
			final Integer processedStatements = executionStatsListener.getNumberOfStatements() + 1;
			return NLS.bind("Executing statement {0}/{1}...", processedStatements, totalStatementsCount);
		}
		return "Executing statement...";
	}
}
