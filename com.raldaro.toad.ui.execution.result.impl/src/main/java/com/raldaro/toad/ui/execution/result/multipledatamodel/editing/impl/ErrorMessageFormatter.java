/*
 * Fills an error message pattern with one parameter through MessageFormat. It returns the pattern
 * untouched when the parameter is empty or contains a curly brace. For example, "Bad value {0}"
 * with "x" gives "Bad value x", but with "{x}" it gives "Bad value {0}".
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Formats the error message with the parameter, unless the parameter is empty or contains curly braces.
 */
public class ErrorMessageFormatter {
    private static final Set<String> MESSAGE_FORMAT_DISALLOWED_CHARACTERS;

    static {
        MESSAGE_FORMAT_DISALLOWED_CHARACTERS = Stream.of("{", "}")
                .collect(Collectors.toSet());
    }

    private final String errorMessage;
    private final String parameter;

    public ErrorMessageFormatter(String errorMessage,
                                 String parameter) {
        this.errorMessage = errorMessage;
        this.parameter = parameter;
    }

    public String format() {
        // With an empty parameter the {0} placeholder stays in the returned text.
        if (Str.isEmpty(parameter)) {
            return errorMessage;
        }
        if (MESSAGE_FORMAT_DISALLOWED_CHARACTERS.stream().anyMatch(this::isDisallowedCharacter)) {
            return errorMessage;
        }

        // Only on this path are apostrophes in errorMessage treated as MessageFormat quoting.
        return MessageFormat.format(errorMessage, parameter);
    }

    private boolean isDisallowedCharacter(String disAllowedParameter) {
        return parameter.contains(disAllowedParameter);
    }
}
