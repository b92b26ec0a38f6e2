/*
 * Flips the toggle state of the DBMS output scroll-lock command each time it runs. canExecute
 * always returns true and does not look at the injected part.
 */
package com.raldaro.toad.ui.view.dbms.handlers;

import com.raldaro.toad.ui.util.e4.E4HandlerUtil;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class ScrollLockHandler
{	
	@Execute
	public void execute(ECommandService commandService)
	{
		E4HandlerUtil.switchToggleState(commandService, "toad.ui.dbmsoutput.scrollLock");	
	}
	
	@CanExecute
	public boolean canExecute(MPart part)
	{
		return true;
	}	
}
