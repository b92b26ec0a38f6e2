/*
 * Tests QueryLimitModifier.addLimit. An existing trailing LIMIT is swapped for the given clause
 * and its line comment is dropped. When there is no LIMIT, the clause is appended after a trailing
 * block comment.
 */
package com.raldaro.toad.ui.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class QueryLimitModifierTest {

    private final QueryLimitModifier modifier = new QueryLimitModifier();

    @Test
    void trailingLimitIsReplaced() {
        assertEquals("SELECT * FROM t LIMIT 10", modifier.addLimit("SELECT * FROM t limit 500 -- all", "LIMIT 10"));
    }

    @Test
    void queryWithoutLimitIsKeptAsGiven() {
        assertEquals("SELECT 1 /* x */ LIMIT 5", modifier.addLimit("SELECT 1 /* x */", "LIMIT 5"));
    }
}
