/*
 * Produces a fixed ROLLBACK command with no bind parameters, independent of any table or row.
 */
package com.raldaro.toad.execution.result.modifier.command.builder;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.result.modifier.DatabaseModifierCommand;
import com.raldaro.toad.execution.sql.Executable;

import java.util.ArrayList;

public class RollbackCommandBuilder {
    public DatabaseModifierCommand build() {
        IExecutable executable = new Executable("ROLLBACK", new Object[0]);
        return new DatabaseModifierCommand(executable, new ArrayList<Object>(0));
    }

}
