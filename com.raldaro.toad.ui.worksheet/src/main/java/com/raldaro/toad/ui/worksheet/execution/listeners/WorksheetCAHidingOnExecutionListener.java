/*
 * Asks the injected content assist to hide at the start of every command's execution, once per
 * command in a batch.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.ui.contentassist.IHideableContentAssist;

import javax.inject.Inject;

public class WorksheetCAHidingOnExecutionListener extends SqlExecutionAdapter{

	@Inject
	private IHideableContentAssist hideableContentAssist;

	@Override
	protected void beforeExecute(CommandExecutionEvent event) {
		hideableContentAssist.requestHide();
	}

}
