/*
 * Event subclass that adds nothing to ConnectionEvent; only its type tells it apart from the
 * others.
 */
package com.raldaro.toad.event;

import com.raldaro.toad.core.IConnector;

public class AfterLogoffConnectionEvent extends ConnectionEvent {

	public AfterLogoffConnectionEvent(IConnector cn) {
		super(cn);
	}
}
