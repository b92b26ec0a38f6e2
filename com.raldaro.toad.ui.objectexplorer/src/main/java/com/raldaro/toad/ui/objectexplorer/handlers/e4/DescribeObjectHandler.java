/*
 * Flips the toggle state of the command "toad.ui.objectexplorer.displayDescribeObject" through
 * E4HandlerUtil each time it executes.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.ui.util.e4.E4HandlerUtil;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.Execute;

public class DescribeObjectHandler {

    @Execute
    private void execute(ECommandService commandService) {
        E4HandlerUtil.switchToggleState(commandService, "toad.ui.objectexplorer.displayDescribeObject");
    }
    
}
