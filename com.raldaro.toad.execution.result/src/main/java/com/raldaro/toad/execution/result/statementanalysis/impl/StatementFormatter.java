/*
 * Formats SQL text with a QP5 object created on each call from the injected factory and closed
 * when the call ends. A blank statement is not rejected: a warning carrying the current thread's
 * stack trace is logged so the caller can be found, and formatting still proceeds.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.execution.result.statementanalysis.api.IQP5Factory;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementFormatter;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

class StatementFormatter implements IStatementFormatter {

    private static final Logger LOGGER = Logger.getLogger(StatementFormatter.class);

    private final IQP5Factory qp5factory;

    StatementFormatter(IQP5Factory qp5factory) {
        this.qp5factory = qp5factory;
    }

    /**
     * SneakyThrows lets checked exceptions from creating, using or closing the QP5 object escape
     * without a throws clause.
     */
    @SneakyThrows
    public String formatStatement(String statement) {
        try (QP5 qp5 = qp5factory.createQP5()) {
            if (Str.isBlank(statement)) {
                final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                List<String> stackTraceList = Arrays.stream(stackTrace).map(StackTraceElement::toString).collect(Collectors.toList());
                LOGGER.warn("Attempt to format empty statement:\n" + String.join(System.lineSeparator(), stackTraceList));
            }
            return qp5.format(statement);
        }
    }
}
