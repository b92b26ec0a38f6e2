/*
 * Tests how CsvValuesInterpreter, built from a quote and an escape string, turns raw fields into
 * values. An unquoted null becomes Java null, and quoting keeps a literal NULL or a comma. An
 * escape before ordinary text stays as written.
 */
package com.raldaro.toad.ui.converter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class CsvValuesInterpreterTest {

    @Test
    void nullMarkerQuotesAndEscapesAreResolved() {
        CsvValuesInterpreter interpreter = new CsvValuesInterpreter("'", "\\");
        String[] row = interpreter.get(new String[] { "null", "'NULL'", "'a,b'", "it\\'s", "plain" });
        assertArrayEquals(new String[] { null, "NULL", "a,b", "it's", "plain" }, row);
    }

    @Test
    void escapeCharacterInOrdinaryTextIsKept() {
        CsvValuesInterpreter interpreter = new CsvValuesInterpreter("\"", "\\");
        assertArrayEquals(new String[] { "C:\\dir" }, interpreter.get(new String[] { "\"C:\\dir\"" }));
    }
}
