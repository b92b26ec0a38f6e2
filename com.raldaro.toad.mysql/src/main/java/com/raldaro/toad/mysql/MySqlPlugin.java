package com.raldaro.toad.mysql;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the MySQL core bundle; its state folder keeps the driver list and default driver
 * location, and its bundle loads the owned children providers of the MySQL platforms.
 */
public class MySqlPlugin extends Plugin {

	private static MySqlPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after the parent start returns, so getDefault stays null if that start throws.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the parent stop, so getDefault already returns null while the bundle
		// shuts down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Null until the bundle has started.
	 */
	public static MySqlPlugin getDefault() {
		return plugin;
	}
}
