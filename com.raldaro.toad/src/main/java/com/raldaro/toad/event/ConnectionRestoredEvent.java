/*
 * Adds no state of its own; its class type is what distinguishes this connector-carrying event.
 */
package com.raldaro.toad.event;

import com.raldaro.toad.core.IConnector;

public class ConnectionRestoredEvent extends ConnectionEvent {

	public ConnectionRestoredEvent(IConnector cn) {
		super(cn);
	}
}
