/*
 * Signals a failure to turn UI text into a timestamp; the second constructor appends the expected
 * pattern and an example formatted with it.
 */
package com.raldaro.toad.model.type.convertor.exception;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UiTextToTimestampConvertorException extends DbDataTypeParseException {

	private static final long serialVersionUID = 1L;

	public UiTextToTimestampConvertorException(String message){
		super(message);
	}

	/**
	 * The example is the current moment formatted with the given pattern, taken when the exception
	 * is built.
	 */
	public UiTextToTimestampConvertorException(String message, SimpleDateFormat date_format) {
		super(String.format("%s\n" +
							"Please use the right pattern: %s\nExample: %s",
							   					message, date_format.toPattern(),
							   					date_format.format(new Date())));
	}
}
