/*
 * Formats SQL text with a new QP5 instance for the configured language, which is closed after each
 * call; checked exceptions from QP5 are rethrown undeclared through SneakyThrows.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;

import lombok.SneakyThrows;

public class ScriptFormattingAction implements IScriptFormattingAction {

    private final Language language;

    public ScriptFormattingAction(Language language) {
        this.language = language;
    }

    @Override
    @SneakyThrows
    public String format(String script) {
        try (QP5 qp5 = new QP5(language)) {
            return qp5.format(script);
        }
    }
}
