/*
 * Callback asked by LogOffHandler; returning false stops the log-off.
 */
package com.raldaro.toad.core.connector;

import com.raldaro.toad.core.IConnector;

public interface ILogOffParticipant {
	boolean handleLogOff(IConnector connector, boolean isTesting, boolean silentlyFromScript);
}
