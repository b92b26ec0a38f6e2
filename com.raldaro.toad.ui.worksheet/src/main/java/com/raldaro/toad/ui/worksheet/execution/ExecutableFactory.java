/*
 * Builds a standalone SQL command from rewritten statement text, carrying over the original
 * command's log level, offset, parameters and chunk type.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class ExecutableFactory {
    public IExecutable createExecutable(IExecutable originalCommand, String newStatement) {
        Executable newCommand = new Executable(newStatement, ";");
        newCommand.setOriginalSource(newStatement);
        newCommand.setLogLevel(originalCommand.getLogLevel());
        // The start comes from the original command but the length from the new text; for example,
        // original offset 120 with a 30-character new statement gives position (120, 30).
        newCommand.setPosition(originalCommand.getOffset(), newStatement.length());
        newCommand.setParameter(originalCommand.getParameters());
        newCommand.setChunkType(originalCommand.getChunkType());

        return newCommand;
    }
}
