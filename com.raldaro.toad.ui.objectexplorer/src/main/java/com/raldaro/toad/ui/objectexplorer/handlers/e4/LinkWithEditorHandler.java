/*
 * Flips the toggle state of the explorer's link-with-editor command through the shared handler
 * utility each time the command runs.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.ui.util.e4.E4HandlerUtil;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.Execute;

public class LinkWithEditorHandler {

    @Execute
    private void execute(ECommandService commandService) {
        E4HandlerUtil.switchToggleState(commandService,"toad.ui.objectexplorer.linkWithEditor");
    }
}
