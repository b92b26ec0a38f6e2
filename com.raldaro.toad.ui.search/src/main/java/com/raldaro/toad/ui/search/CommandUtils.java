/*
 * Static helpers that resolve Eclipse commands by id through the ICommandService of a service
 * locator, and read the current radio state value of a command as a string.
 */
package com.raldaro.toad.ui.search;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.services.IServiceLocator;

class CommandUtils {
    
    private CommandUtils() {
        // hide empty constructor
    }

    static Command getCommand(IServiceLocator serviceLocator, String commandId) {
        ICommandService service = serviceLocator.getService(ICommandService.class);
        return service.getCommand(commandId);
    }

    static String getRadioStateValue(IServiceLocator serviceLocator, String commandId) {
        Command command = serviceLocator.getService(ICommandService.class).getCommand(commandId);
        // Radio-style commands keep their selected option in the state registered under this
        // standard id; its value is returned through toString.
        State state = command.getState("org.eclipse.ui.commands.radioState");
        return state.getValue().toString();
    }

}
