/*
 * Holds one command parameter id, for passing a connector's UUID.
 */
package com.raldaro.toad.ui.api.constants;

public final class CommandParameterConstants {
	public static final String CONNECTOR_UUID_PARAMETER_ID = "com.raldaro.toad.commandparameter.connector-uuid";


	private CommandParameterConstants() {
	}
}
