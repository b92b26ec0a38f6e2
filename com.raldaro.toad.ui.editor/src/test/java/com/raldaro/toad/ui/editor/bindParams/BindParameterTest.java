/*
 * Checks how BindParameter derives its offsets, length and label from the quoted or plain form of
 * a variable.
 */
package com.raldaro.toad.ui.editor.bindParams;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class BindParameterTest {

    @Test
    void quotedSuppliedVariableMarksOnlyTheNameBetweenTheQuotes() {
        // Being quoted, offset 10 and length 6 become 11 and 4, leaving out the quotes; addOffset
        // adds a later occurrence, also shifted by one (30 becomes 31), and the repeated call adds
        // nothing.
        BindParameter parameter = new BindParameter("1", "'name'", 10, 6, true);
        parameter.addOffset(30);
        parameter.addOffset(30);
        assertEquals(Arrays.asList(11L, 31L), parameter.getOffsets());
        assertEquals(4, parameter.getLength());
        parameter.setValue("x");
        assertEquals("name (x)", parameter.toString());
    }

    @Test
    void plainBindVariableKeepsItsPosition() {
        BindParameter parameter = new BindParameter("2", ":id", 7, 3, false);
        assertEquals(Arrays.asList(7L), parameter.getOffsets());
        assertEquals(3, parameter.getLength());
        // A value that was never set reads as empty text and shows as empty parentheses in the
        // label.
        assertEquals("", parameter.getValue());
        assertEquals(":id ()", parameter.toString());
    }
}
