/*
 * Checks that converting an absolute driver path in a missing folder returns the path unchanged.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class AppUtilTest {

	@Test
	void anAbsolutePathToAMissingDriverStaysAsItIs() {
		// Built under the temporary folder so the path is absolute on any platform.
		String driver = new File(System.getProperty("java.io.tmpdir"), "no-such-folder/postgresql.jar").getAbsolutePath();
		assertEquals(driver, AppUtil.convertToRuntimeAbsolutePath(driver));
	}
}
