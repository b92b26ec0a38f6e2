package com.raldaro.toad.util;

import org.osgi.framework.Bundle;

/**
 * Static helpers only; the private constructor keeps it from being created.
 */
public final class BundleUtil {

	private BundleUtil() {
	}

	/**
	 * The bundle's version as major.minor.micro[.qualifier]; empty without a bundle.
	 */
	public static String getBundleVersion(Bundle bundle) {
		return bundle == null ? "" : bundle.getVersion().toString();
	}
}
