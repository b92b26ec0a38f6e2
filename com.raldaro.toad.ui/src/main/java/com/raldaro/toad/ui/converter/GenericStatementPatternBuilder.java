/*
 * Produces a statement pattern, optionally formatted, by temporarily filling its value slot with
 * generated column values. buildStatementPattern inserts one value per column, runs the formatter
 * on the complete text, then strips the values back out.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class GenericStatementPatternBuilder extends AbstractStatementPatternBuilder {

    private final int columnCount;

    public GenericStatementPatternBuilder(
            final Function<String, String> formatterFunction, final int columnCount, final String quotation
    ) {
        super(quotation, formatterFunction);
        this.columnCount = columnCount;
    }

    @Override
    public String buildStatementPattern(final String statementPattern, final boolean format) {
        final List<String> fakeValues =
                createFakeColumnValueList(columnCount, statementPattern, Collections.emptyList());
        String patternWithFakeValues = insertFakeValues(statementPattern, fakeValues);
        if (format) {
            patternWithFakeValues = format(patternWithFakeValues);
        }
        return removeFakeValues(patternWithFakeValues, fakeValues);
    }

    private static String insertFakeValues(String pattern, List<String> fakeValues) {
        final String values = Str.join(", ", fakeValues);
        // MessageFormat fills {0} with the comma-joined values; unescaped single quotes in the
        // pattern are treated as quoting and removed.
        return MessageFormat.format(pattern, values);
    }
}
