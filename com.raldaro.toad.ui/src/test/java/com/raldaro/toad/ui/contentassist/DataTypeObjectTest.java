/*
 * Tests how DataTypeObject matches types for content assist. isSame compares base type names,
 * ignoring case and any length suffix. isCastable accepts types of one family, such as int to
 * decimal. isFunctionAllowed follows the four-argument constructor's flag.
 */
package com.raldaro.toad.ui.contentassist;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DataTypeObjectTest {

    @Test
    void sameTypeIgnoresCaseAndLength() {
        // The length "20" differs from the 255 in the compared text, yet the types still match.
        DataTypeObject varchar = new DataTypeObject("varchar", "20", "");
        assertTrue(varchar.isSame("VARCHAR(255)"));
        assertFalse(varchar.isSame("text"));
        assertFalse(varchar.isSame(null));
    }

    @Test
    void typesOfOneFamilyAreCastable() {
        DataTypeObject integer = new DataTypeObject("INT", "11", "0");
        assertTrue(integer.isCastable("decimal(10,2)"));
        assertTrue(integer.isCastable("bigint unsigned"));
        assertFalse(integer.isCastable("varchar(10)"));
        assertFalse(new DataTypeObject("geometry", "", "").isCastable("point"));
    }

    @Test
    void onlyAssignablePositionsTakeFunctions() {
        assertTrue(new DataTypeObject("INT", "", "").isFunctionAllowed());
        assertFalse(new DataTypeObject("INT", "0", "0", false).isFunctionAllowed());
    }
}
