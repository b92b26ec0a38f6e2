package com.raldaro.toad.model.type.convertor.exception;

/**
 * The super class for datatype parse exceptions.
 * This exception should be thrown only for errors leading to incorrect datatype parsing.
 */
public class DbDataTypeParseException extends Exception {

	/**
	 * Default serial version UID.
	 */
	private static final long serialVersionUID = -6311782807696266057L;

	/**
	 * Constructor.
	 * @param cause the parent throwable
	 */
	public DbDataTypeParseException(Throwable cause) {
		// Keeps the cause's message and stack trace, so callers can wrap lower-level parse
		// failures without losing them.
		super(cause);
	}

	/**
	 * Constructor.
	 * @param message details for this exception
	 */
	public DbDataTypeParseException(String message) {
		// Used when there is no underlying throwable; the message is the only detail kept.
		super(message);
	}

}
