package com.raldaro.toad.util.settings;

/**
 * Global performance switches, set as system properties at start.
 */
public final class PerformanceSettings {

	/** With this system property set to true, object trees load only on demand and connections are not calibrated. */
	public static final String LAZY_PROPERTY = "com.raldaro.toad.performance.lazy";

	private PerformanceSettings() {
	}

	public static boolean isLazy() {
		// Read on every call; only "true", in any case, turns it on.
		return Boolean.getBoolean(LAZY_PROPERTY);
	}
}
