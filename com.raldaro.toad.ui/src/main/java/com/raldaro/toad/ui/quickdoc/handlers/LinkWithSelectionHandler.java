/*
 * Flips the toggle state of the quick doc link-with-selection command through E4HandlerUtil each
 * time the handler runs.
 */
package com.raldaro.toad.ui.quickdoc.handlers;

import com.raldaro.toad.ui.util.e4.E4HandlerUtil;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.Execute;

public class LinkWithSelectionHandler {
	@Execute
	public void execute(ECommandService commandService) {
		E4HandlerUtil.switchToggleState(commandService, "toad.ui.quickdoc.linkWithSelection");
	}
}
