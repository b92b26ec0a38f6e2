/*
 * Stores the two JSON schema limits through EdgePrefStoreSaver and reads them back through
 * EdgePreferences, so a getter reading the other key would be caught; the distinct values 7 and 3
 * make such a swap visible.
 */
package com.raldaro.toad.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.core.prefs.EdgePrefStoreSaver;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EdgePreferencesTest {

	/**
	 * Both keys go back to their defaults after each test so the values stored in the shared
	 * singletons do not leak into later tests.
	 */
	@AfterEach
	void reset() {
		EdgePrefStoreSaver.getInstance().setToDefault("json_schema_max_keys");
		EdgePrefStoreSaver.getInstance().setToDefault("json_schema_max_levels");
	}

	@Test
	void jsonSchemaKeysAndLevelsLimitsAreKeptApart() {
		EdgePrefStoreSaver.getInstance().storeValue("json_schema_max_keys", 7);
		EdgePrefStoreSaver.getInstance().storeValue("json_schema_max_levels", 3);

		assertEquals(7, EdgePreferences.getInstance().getJsonSchemaMaxKeys());
		assertEquals(3, EdgePreferences.getInstance().getJsonSchemaMaxLevels());
	}
}
