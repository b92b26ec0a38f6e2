/*
 * Holds the executable statement together with the parameter values to bind to it. Both fields are
 * final, and the list is stored as passed, without copying.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.IExecutable;

import java.util.List;

public class DatabaseModifierCommand {

    private final IExecutable executable;
    private final List<Object> commandParameters;

    public DatabaseModifierCommand(IExecutable executable, List<Object> commandParameters) {
        this.executable = executable;
        this.commandParameters = commandParameters;
    }

    public IExecutable getExecutable() {
        return executable;
    }

    public List<Object> getCommandParameters() {
        return commandParameters;
    }

}
