/*
 * Connection event whose receiver decides whether reconnecting goes on: setting the flag to true
 * calls back, at once, the listener given at construction.
 */
package com.raldaro.toad.event;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IReconnectConnectionEventListener;

public class ReconnectConnectionEvent extends ConnectionEvent{
	private boolean shouldContinue;
	private final IReconnectConnectionEventListener listener;

	public ReconnectConnectionEvent(IConnector cn,
			IReconnectConnectionEventListener listener) {
		super(cn);
		this.listener = listener;
	}

	/**
	 * Passing true stores the flag and calls the listener synchronously, on the caller's thread,
	 * on every such call; false only stores it. A null listener throws NullPointerException only
	 * when true is passed.
	 */
	public void setShouldContinue(boolean shouldContinue) {
		this.shouldContinue = shouldContinue;
		if(this.shouldContinue)
		listener.handleReconnectConnectionEvent();
	}

}
