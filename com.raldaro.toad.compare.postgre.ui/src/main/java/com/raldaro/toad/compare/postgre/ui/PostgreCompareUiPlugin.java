package com.raldaro.toad.compare.postgre.ui;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the PostgreSQL compare UI bundle; its bundle loads the classes named in saved PostgreSQL compares.
 */
public class PostgreCompareUiPlugin extends Plugin {

	private static PostgreCompareUiPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start, so getDefault stays null until start has completed.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers during shutdown get null rather than a stopping
		// plugin.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Null until the bundle has started.
	 */
	public static PostgreCompareUiPlugin getDefault() {
		return plugin;
	}
}
