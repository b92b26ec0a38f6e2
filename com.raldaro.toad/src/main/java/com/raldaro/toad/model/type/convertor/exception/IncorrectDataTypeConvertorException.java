package com.raldaro.toad.model.type.convertor.exception;

/**
 * The exception for database data type wrappers,
 * to be thrown when value hasn't fit to the class type.
 */
public class IncorrectDataTypeConvertorException extends IllegalArgumentException {

	/**
	 * The generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The rejected value is kept as is and may be null; it never goes into the message text.
	 */
	private final Object value;

	/**
	 * Constructor.
	 * @param  value the value which caused this exception
	 * @param  expected the expected class name for the value
	 * @param  created the actual class name for the value
	 */
	public IncorrectDataTypeConvertorException(Object value, String expected, String created) {
		// Note the argument order: the actual class comes first in the message, the expected one
		// second.
		super(String.format("Object of type '%s' should be of type '%s'", created, expected));
		this.value = value;
	}

	/**
	 * Lets handlers inspect or report the value that failed the type check.
	 */
	public Object getValue() {
		return value;
	}
}
