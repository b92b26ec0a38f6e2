/*
 * Produces a fixed COMMIT command with no bind parameters; it stands apart from
 * AbstractCommandBuilder because it needs no table or row.
 */
package com.raldaro.toad.execution.result.modifier.command.builder;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.result.modifier.DatabaseModifierCommand;
import com.raldaro.toad.execution.sql.Executable;

import java.util.ArrayList;

public class CommitCommandBuilder {
    public DatabaseModifierCommand build() {
        IExecutable executable = new Executable("COMMIT", new Object[0]);
        return new DatabaseModifierCommand(executable, new ArrayList<Object>(0));
    }
}
