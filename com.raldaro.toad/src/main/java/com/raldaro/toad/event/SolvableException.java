/*
 * Checked exception that is also an IEvent, so a wrapped failure can be thrown or handled as an
 * event.
 */
package com.raldaro.toad.event;

public class SolvableException extends Exception implements IEvent {

	/**
	 * A fixed serialization id keeps serialized forms of this class compatible.
	 */
	private static final long serialVersionUID = -5760179160197291873L;

	public SolvableException(Throwable t) {
		super(t);
	}

	public SolvableException(String message, Throwable cause) {
		super(message, cause);
	}
}
