/*
 * Checked exception for a rejected value, carrying either a readable error message or a wrapped
 * underlying cause.
 */
package com.raldaro.toad.ui.popupeditors.exception;

public class InvalidValueException extends Exception {

	private static final long serialVersionUID = -4628392607791561757L;

	public InvalidValueException(String error) {
		super(error);
	}
	
	public InvalidValueException(Throwable cause) {
		super(cause);
	}

}
