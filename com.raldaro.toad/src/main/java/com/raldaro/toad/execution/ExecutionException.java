/*
 * Checked base exception for command execution failures, built from either a message or a cause;
 * CommandExecutionException extends it to also carry the failed command.
 */
package com.raldaro.toad.execution;

/**
 * Error executing a SQL command.
 */
public class ExecutionException extends Exception {
    private static final long serialVersionUID = -568970364185826525L;

    public ExecutionException(final String message) {
        super(message);
    }

    public ExecutionException(final Throwable cause) {
        super(cause);
    }
}
