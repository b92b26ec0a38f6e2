package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

/**
 * Abstracts SQL formatting so a formatter can be swapped without changing callers.
 */
public interface IScriptFormattingAction {

    /**
     * Formats the input script and returns formatted result
     * @param script source script
     * @return formatted script
     */
    String format(String script);
}
