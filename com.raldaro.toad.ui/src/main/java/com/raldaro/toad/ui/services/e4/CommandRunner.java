/*
 * Runs or checks e4 commands by id. Each overload builds a ParameterizedCommand through the
 * command service from an id and a parameter map. It then asks the handler service whether the
 * command can run, and runs it. The single-pair overloads wrap one name and value in a new map,
 * and the id-only overloads pass an empty map.
 */
package com.raldaro.toad.ui.services.e4;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class CommandRunner {
	@Inject
	ECommandService commandService;

	@Inject
	EHandlerService handlerService;

	public Object execute(String commandId) {
		return execute(commandId, Collections.emptyMap());
	}

	public Object execute(String commandId, Map<String, Object> parameters) {

		ParameterizedCommand command = commandService.createCommand(commandId, parameters);

		// When canExecute is false, no handler is called and null is returned. Callers get the
		// same result from a handler that itself returns null.
		if (handlerService.canExecute(command)) {
			return handlerService.executeHandler(command);
		}

		return null;
	}

	public Object execute(String commandId, String parameterName, Object parameterValue) {
		Map<String, Object> parameters = new HashMap<>();
		parameters.put(parameterName, parameterValue);
		return execute(commandId, parameters);
	}

	public boolean canExecute(String commandId) {
		return canExecute(commandId, Collections.emptyMap());
	}

	public boolean canExecute(String commandId, Map<String, Object> parameters) {

		ParameterizedCommand command = commandService.createCommand(commandId, parameters);
		return handlerService.canExecute(command);
	}

	public boolean canExecute(String commandId, String parameterName, Object parameterValue) {
		Map<String, Object> parameters = new HashMap<>();
		parameters.put(parameterName, parameterValue);
		return canExecute(commandId, parameters);
	}

}
