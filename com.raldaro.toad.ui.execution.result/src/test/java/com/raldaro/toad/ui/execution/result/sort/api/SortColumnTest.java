/*
 * Checks that getDescText gives DESC only for Boolean.TRUE and ASC for both null and
 * Boolean.FALSE, as setDesc changes the direction in place.
 */
package com.raldaro.toad.ui.execution.result.sort.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SortColumnTest {

    @Test
    void directionIsAscendingUnlessDescending() {
        SortColumn column = new SortColumn("name", null);
        assertEquals("ASC", column.getDescText());
        column.setDesc(Boolean.TRUE);
        assertEquals("DESC", column.getDescText());
        column.setDesc(Boolean.FALSE);
        assertEquals("ASC", column.getDescText());
    }
}
