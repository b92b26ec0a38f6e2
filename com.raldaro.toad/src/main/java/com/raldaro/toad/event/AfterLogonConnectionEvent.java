/*
 * Carries a connector unchanged through ConnectionEvent, and its class type is the only added
 * information.
 */
package com.raldaro.toad.event;

import com.raldaro.toad.core.IConnector;

public class AfterLogonConnectionEvent extends ConnectionEvent {
	public AfterLogonConnectionEvent(IConnector cn) {
		super(cn);
	}
}
