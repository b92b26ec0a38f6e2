/*
 * Checked exception for secured-connection failures, built from a cause or a message.
 */
package com.raldaro.toad.secure;

public class SecureConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public SecureConnectionException(Throwable e) {
		super(e);
	}

	public SecureConnectionException(String e) {
		super(e);
	}
}
