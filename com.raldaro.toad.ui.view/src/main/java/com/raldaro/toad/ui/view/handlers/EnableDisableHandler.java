/*
 * Toggles a command's state and keeps the icon of the menu or tool item in step with it. The
 * command id is fixed once through the constructor, so a subclass only has to pass its own id.
 */
package com.raldaro.toad.ui.view.handlers;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;

public class EnableDisableHandler
{
	private final String commandId;
	
	public EnableDisableHandler(String commandID)
	{
		this.commandId = commandID;
	}
	
	@Execute
	public boolean execute(ECommandService commandService, MItem item)
	{
		E4HandlerUtil.switchToggleState(commandService, commandId);
		// Returns the state read back from the command after the toggle, not the state it had
		// before.
		return updateIcon(commandService, item);
	}
	
	@CanExecute
	public boolean canExecute(MPart part, ECommandService commandService, MItem item)
	{
		// The icon is re-synced every time enablement is evaluated, not only after execute, so it
		// also follows state changes made by other means.
		updateIcon(commandService, item);
		return true;
	}	
	
	boolean updateIcon(ECommandService commandService, MItem item)
	{
		boolean state = E4HandlerUtil.getToggleState(commandService, commandId);
		// A true state shows the ENABLE_BUTTON icon and a false state shows the DISABLE_BUTTON
		// icon.
		item.setIconURI(state ? ImageAdapter.ENABLE_BUTTON.getIconURI() : ImageAdapter.DISABLE_BUTTON.getIconURI());
		return state;
	}
}
