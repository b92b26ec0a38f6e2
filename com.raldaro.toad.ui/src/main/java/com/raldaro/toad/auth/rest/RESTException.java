/*
 * Holds a failed REST call's HTTP status code and its parsed response properties, along with the
 * exception raised while reading the response.
 */
package com.raldaro.toad.auth.rest;

import java.util.Map;

public class RESTException extends Exception {

    private static final long serialVersionUID = 7380401626948798141L;
    private final int statusCode;
    private final Map<String, Object> properties;
    
    public static final String MESSAGE = "message";
    public static final String ERROR = "error";
    
    /**
     * Kept in its own field rather than passed as the cause, so getCause returns null and callers
     * must use getOriginalException.
     */
    private final Throwable originalException;

    public RESTException(
            Throwable exceptionWhileReadingResponse,
            int statusCode, 
            Map<String, Object> properties)
    {
        this.originalException = exceptionWhileReadingResponse;
        this.statusCode = statusCode;
        this.properties = properties;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * The message is the value under the "error" key of the properties, converted with toString.
     */
    @Override
    public String getMessage() {
        return properties.get(ERROR).toString();
    }

    @Override
    public String toString() {
        return "RESTException [statusCode=" + statusCode + ", response="
                + properties + "]";
    }

    public Throwable getOriginalException() {
        return originalException;
    }
}
