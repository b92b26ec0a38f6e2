/*
 * Handles a radio-style command: the selected radio state arrives in the standard
 * radioStateParameter and is stored on the showConnections command through
 * E4HandlerUtil.updateRadioState. canExecute always returns true, so the command is never
 * disabled.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.ui.util.e4.E4HandlerUtil;

import javax.inject.Named;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ShowConnectionsHandler
{
	@Execute
	public void execute(@Named("org.eclipse.ui.commands.radioStateParameter") String radioState, 
			ECommandService commandService)
	{
		E4HandlerUtil.updateRadioState(commandService, "com.raldaro.toad.ui.view.command.showConnections", radioState);			
	}
	
	@CanExecute
	public boolean canExecute()
	{
		return true;
	}
}
