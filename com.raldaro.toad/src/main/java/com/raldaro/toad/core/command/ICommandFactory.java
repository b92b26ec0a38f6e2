package com.raldaro.toad.core.command;

import com.raldaro.toad.execution.sql.Executable;

/**
 * Interface of the factory which creates the executable statement used to perform an action specified by the simple
 * string object ids.
 *
 */
public interface ICommandFactory {
	/**
	 * Fallback factory whose every script is the empty string, so getCommand still returns an
	 * Executable rather than null.
	 */
	ICommandFactory DEFAULT = commandID -> "";

	/**
	 *
	 * @param commandID the identifier of the command object
	 * @return the command object for the scpecified command id.
	 */
	default Executable getCommand(String commandID) {
		// Wraps whatever getScript returns; implementations only need to supply the script text.
		return new Executable(getScript(commandID));
	}

	/**
	 * Stub method which needs to be implemented.
	 *
	 * @param commandID the identifier of the command object
	 *
	 * @return the script for the scpecified command id.
	 */
	String getScript(String commandID);
}
