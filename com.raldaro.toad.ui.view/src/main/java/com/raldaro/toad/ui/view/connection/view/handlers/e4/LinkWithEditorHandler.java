/*
 * Flips the toggle state of the connection view's link-with-editor command through the command
 * service, and the handler is enabled for any part.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.ui.util.e4.E4HandlerUtil;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

/** Toggles whether the connection view is linked with the active editor. */
public class LinkWithEditorHandler {
    @Execute
    public void execute(ECommandService commandService) {
        E4HandlerUtil.switchToggleState(commandService, "toad.ui.connectionsView.linkWithEditor");
    }

    @CanExecute
    public boolean canExecute(MPart part) {
        return true;
    }
}
