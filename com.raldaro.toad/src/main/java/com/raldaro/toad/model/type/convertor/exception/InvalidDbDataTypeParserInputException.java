package com.raldaro.toad.model.type.convertor.exception;

/**
 * The exception to be thrown when an input string cannot be parsed into database data type.
 */
public class InvalidDbDataTypeParserInputException extends DbDataTypeParseException {

	/**
	 * The message is always the fixed prefix followed by the input, so a null input shows as
	 * "null".
	 */
	private static final long serialVersionUID = 2377325024852662635L;

	/**
	 * Constructor.
	 * @param input the input failed to be parsed 
	 */
	public InvalidDbDataTypeParserInputException(String input){
		// A null input does not throw here; string concatenation renders it as the word null.
		super("Invalid input: " + input);
	}
}
