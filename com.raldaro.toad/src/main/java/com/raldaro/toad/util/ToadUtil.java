/*
 * Reports whether a bundle with the symbolic name in CLI is installed. Each call scans every
 * bundle in the plugin's bundle context, the same check W.createCW makes.
 */
package com.raldaro.toad.util;

import com.raldaro.toad.ToadextPlugin;

import org.osgi.framework.Bundle;

public class ToadUtil {

	private static String CLI = "com.raldaro.toad.ci";

	public static boolean isCliInstalled() {
		for (Bundle bundle : ToadextPlugin.getDefault().getBundle().getBundleContext().getBundles()) {
			if (CLI.equals(bundle.getSymbolicName())) {
				return true;
			}
		}
		return false;
	}
}
