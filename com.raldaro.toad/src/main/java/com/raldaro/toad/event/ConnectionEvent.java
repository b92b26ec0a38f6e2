/*
 * Abstract base for events that carry a connector, which is fixed at construction and can only be
 * read afterward.
 */
package com.raldaro.toad.event;

import com.raldaro.toad.core.IConnector;

public abstract class ConnectionEvent implements IEvent {
	private final IConnector cn;

	public ConnectionEvent(IConnector cn) {
		this.cn = cn;
	}

	public IConnector getConnector() {
		return cn;
	}
}
