/*
 * Decorates another statement adapter so the command it returns runs an explain form of the
 * statement. The wrapped adapter builds the executable first. The provider function then rewrites
 * that executable's source in place, working from the already normalized text.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.IParseInfo;

import java.util.function.Function;

public class ParseInfoToExplainCommandAdapter implements IParseInfoToCommandAdapter {

    /**
     * Maps the normalized statement text to the text that is actually executed; its return value
     * becomes the command source unchanged.
     */
    private final Function<String, String> explainCommandProvider;
    private final IParseInfoToCommandAdapter baseAdapter;

    public ParseInfoToExplainCommandAdapter(Function<String, String> explainCommandProvider, IParseInfoToCommandAdapter baseAdapter) {
        this.explainCommandProvider = explainCommandProvider;
        this.baseAdapter = baseAdapter;
    }

    @Override
    public Executable getCommand(IParseInfo statement) {
        // The base adapter returns null for empty statement text, and this path then returns
        // null as well.
        Executable command = baseAdapter.getCommand(statement);
        if (command == null) {
            return null;
        }
        // The rewrite mutates the command built by the base adapter rather than creating a new
        // one, so the original source the base adapter recorded stays on it.
        String explainCommand = explainCommandProvider.apply(command.getSource());
        command.setSource(explainCommand);
        return command;
    }
}
