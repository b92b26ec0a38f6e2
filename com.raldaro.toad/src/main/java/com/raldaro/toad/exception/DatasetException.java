/*
 * Checked exception that only wraps another exception as its cause and has no message of its own.
 */
package com.raldaro.toad.exception;

public class DatasetException extends Exception {
    private static final long serialVersionUID = -3640573159090402813L;

    public DatasetException(final Exception cause) {
        super(cause);
    }
}
