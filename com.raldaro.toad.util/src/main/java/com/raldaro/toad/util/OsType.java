/*
 * Tells the running operating system by prefixes of the lower-cased os.name system property.
 */
package com.raldaro.toad.util;

import java.util.Locale;

public final class OsType {

	/**
	 * Read once at class load; an unset property gives an empty name, which matches neither check.
	 */
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	private OsType() {
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isMacOs() {
		return OS_NAME.startsWith("mac");
	}
}
