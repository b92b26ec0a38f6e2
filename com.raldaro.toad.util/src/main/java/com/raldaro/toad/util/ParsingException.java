package com.raldaro.toad.util;

/**
 * Text could not be parsed.
 */
public class ParsingException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The exception is checked, so callers of LocaleParser.getLocale must handle unknown names.
	 */
	public ParsingException(String message) {
		super(message);
	}
}
