/*
 * Flips the show-user-queries toggle, which the monitor's logger checks before logging USER and
 * RECALL commands. The command is always enabled.
 */
package com.raldaro.toad.ui.view.monitor.handlers;

import com.raldaro.toad.ui.util.e4.E4HandlerUtil;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class ShowUserQueriesHandler {

	@Execute
	public void execute(final ECommandService commandService) {
		E4HandlerUtil.switchToggleState(commandService, "toad.ui.sqlmonitor.showUserQueries");
	}

	@CanExecute
	public boolean canExecute(final MPart part) {
		return true;
	}
}
