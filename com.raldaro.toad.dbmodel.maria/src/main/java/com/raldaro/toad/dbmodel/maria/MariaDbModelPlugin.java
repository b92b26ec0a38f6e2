package com.raldaro.toad.dbmodel.maria;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the MariaDB model bundle; the compare UI loads model classes through its bundle.
 */
public class MariaDbModelPlugin extends Plugin {

	private static MariaDbModelPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start has finished, so getDefault never returns a plugin that is
		// half started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null while the bundle stops.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Null until the bundle has started.
	 */
	public static MariaDbModelPlugin getDefault() {
		return plugin;
	}
}
