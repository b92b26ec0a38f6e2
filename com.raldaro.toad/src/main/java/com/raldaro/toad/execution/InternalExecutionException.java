/*
 * Checked exception built only from a message; it has no cause constructor and does not extend
 * ExecutionException.
 */
package com.raldaro.toad.execution;

/**
 * Error executing a SQL command.
 */
public class InternalExecutionException extends Exception {
    private static final long serialVersionUID = 3334040428918606358L;

    public InternalExecutionException(final String message) {
        super(message);
    }
}
