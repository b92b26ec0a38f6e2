/*
 * String identifiers for the commands that disable and enable triggers.
 */
package com.raldaro.toad.core.command.ids;

public class TriggerCommandIds {

	public static final String DISABLE_TRIGGER = "DISABLE_TRIGGER";
	public static final String ENABLE_TRIGGER = "ENABLE_TRIGGER";

	private TriggerCommandIds() {
	}
}
