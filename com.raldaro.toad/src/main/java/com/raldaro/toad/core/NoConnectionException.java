/*
 * Checked exception with a fixed message and no cause, raised when no connection is available.
 */
package com.raldaro.toad.core;

public class NoConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoConnectionException() {
		super("No connection available!");
	}

}
