/*
 * Tests two properties of PositionObject constants. Under compareTo, default priorities rank
 * variable above table above schema. getSynonymFilter maps a position to the ISynonymFilters kind
 * a synonym must resolve to, or to null where no synonym is proposed.
 */
package com.raldaro.toad.ui.contentassist;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.model.ISynonymFilters;

import org.junit.jupiter.api.Test;

class PositionObjectTest {

    @Test
    void localNamesRankAboveSchemaObjectsAboveContainers() {
        assertTrue(PositionObject.VARIABLE.getDefaultPriority().compareTo(PositionObject.TABLE.getDefaultPriority()) > 0);
        assertTrue(PositionObject.TABLE.getDefaultPriority().compareTo(PositionObject.SCHEMA.getDefaultPriority()) > 0);
    }

    @Test
    void synonymsAreProposedForTheKindsTheyStandFor() {
        assertSame(ISynonymFilters.TABLE, PositionObject.INDEX_ON.getSynonymFilter());
        assertSame(ISynonymFilters.PROCEDURE, PositionObject.PROCEDURE_NAME.getSynonymFilter());
        assertNull(PositionObject.SCHEMA.getSynonymFilter());
    }
}
