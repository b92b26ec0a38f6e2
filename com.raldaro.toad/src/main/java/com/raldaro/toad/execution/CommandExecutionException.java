package com.raldaro.toad.execution;

/**
 * Error executing a function, i.e. a procedure or a SQL statement.
 */
public class CommandExecutionException extends ExecutionException {
    private static final long serialVersionUID = -568970364185826525L;

    private final IExecutable cmd;

    /**
     * Keeps the failed command so callers can report which statement caused the error.
     */
    public CommandExecutionException(final Throwable cause, final IExecutable cmd) {
        super(cause);
        this.cmd = cmd;
    }

    /**
     * @return the command that was not executed successfully
     */
    public final IExecutable getCommand() {
        return cmd;
    }
}
