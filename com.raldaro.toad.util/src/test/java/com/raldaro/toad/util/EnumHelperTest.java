/*
 * Checks that enum constants map to SQL keyword text in both directions, including null input and
 * a default for unknown text.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class EnumHelperTest {

	enum DataUse {
		CONTAINS_SQL, NO_SQL
	}

	@Test
	void sqlKeywordsMapToConstantsBothWays() {
		// The underscore shows as a space. Lower-case text still maps back, and unknown text gives
		// the supplied default.
		assertEquals("CONTAINS SQL", EnumHelper.enumToString(DataUse.CONTAINS_SQL));
		assertEquals(DataUse.CONTAINS_SQL, EnumHelper.stringToEnum("contains sql", DataUse.class));
		assertNull(EnumHelper.stringToEnum(null, DataUse.class));
		assertEquals(DataUse.NO_SQL, EnumHelper.stringToEnum("bogus", DataUse.class, DataUse.NO_SQL));
	}
}
