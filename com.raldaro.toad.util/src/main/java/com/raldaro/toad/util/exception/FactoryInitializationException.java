package com.raldaro.toad.util.exception;

/**
 * A factory could not be created.
 */
public class FactoryInitializationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The exception is unchecked, so it can leave static initialisers and factory methods.
	 */
	public FactoryInitializationException(Throwable cause) {
		super(cause);
	}
}
