/*
 * Checked exception created either around a causing throwable or with a plain message string.
 */
package com.raldaro.toad.dbmodel.serialization.exception;

public class ConversionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConversionException(Throwable cause) {
        super(cause);
    }

    public ConversionException(String msg) {
        super(msg);
    }
}
