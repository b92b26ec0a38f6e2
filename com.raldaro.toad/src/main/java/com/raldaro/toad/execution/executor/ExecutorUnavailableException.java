/*
 * A checked exception that carries only a message and adds no fields or behaviour to Exception.
 */
package com.raldaro.toad.execution.executor;

public class ExecutorUnavailableException extends Exception {

	private static final long serialVersionUID = -8655392669956242530L;

	/**
	 * Constructor
	 * @param message String
	 */
	public ExecutorUnavailableException(String message) {
		super(message);	
	}
}
