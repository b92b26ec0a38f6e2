package com.raldaro.toad.util.exception;

/**
 * A reflective lookup or call failed.
 */
public class ReflectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers need not declare it; the cause holds the reflective failure.
	 */
	public ReflectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
