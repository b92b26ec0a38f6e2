package com.raldaro.toad.generator.create.exceptions;

/**
 * This exception is thrown in case if some necessary properties are missing
 */
public class ValueMissingException extends Exception{

  private static final long serialVersionUID = 1L;

  public ValueMissingException(String valueName) {
    // The message always quotes the given name, so a null name prints as 'null' rather than
    // failing.
    super("Value '" + valueName + "' is missing");
  }

}
