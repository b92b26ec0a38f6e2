package com.raldaro.toad.ui.run;

/**
 * State of the arguments and the last run of an executable, with the message shown for it.
 */
public class RunExecutableStatus {

    /**
     * ARGS_ values describe the arguments, EXEC_ values the run.
     */
    public enum Type {
        ARGS_OK, ARGS_ERROR, EXEC_RUNNING, EXEC_OK, EXEC_ERROR
    }

    private final Type type;
    private final String message;

    /**
     * Both fields are final, so a status never changes after construction.
     */
    public RunExecutableStatus(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
