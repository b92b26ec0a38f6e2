/*
 * Marker subclass of ConnectionEvent that holds nothing beyond the connector passed in.
 */
package com.raldaro.toad.event;

import com.raldaro.toad.core.IConnector;

public class LogonConnectionRestoredEvent extends ConnectionEvent {

	public LogonConnectionRestoredEvent(IConnector cn) {
		super(cn);
	}
}
