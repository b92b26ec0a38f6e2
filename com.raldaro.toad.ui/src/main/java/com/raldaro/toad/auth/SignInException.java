/*
 * Wraps a RESTException, copying its message and HTTP status code at construction so that
 * getMessage and getCode return them.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.auth.rest.RESTException;

public class SignInException extends Exception {

    private final String message;
    private final int code;

    private static final long serialVersionUID = 1L;

    public SignInException(RESTException cause) {
        super(cause);
        message = cause.getMessage();
        code = cause.getStatusCode();
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
