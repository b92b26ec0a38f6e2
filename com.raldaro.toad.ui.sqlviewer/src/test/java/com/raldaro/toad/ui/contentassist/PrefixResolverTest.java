/*
 * Checks that the prefix runs back from the offset to whitespace or an operator character, as in
 * "x=(col" -> "col" and "a..b" -> "b", and that an offset past the text gives "".
 */
package com.raldaro.toad.ui.contentassist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.text.Document;
import org.junit.jupiter.api.Test;

class PrefixResolverTest {

    private static String prefix(String line) {
        return new PrefixResolver(new Document(line), line.length()).getPrefix();
    }

    @Test
    void prefixRunsBackToWhitespaceOrAnOperator() {
        assertEquals("e.na", prefix("select e.na"));
        assertEquals("col", prefix("where x=(col"));
        assertEquals("", prefix("select "));
        assertEquals("b", prefix("select a..b"));
        assertEquals("", new PrefixResolver(new Document("x"), 5).getPrefix());
    }
}
