package com.raldaro.toad.compare.maria.ui;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the MariaDB compare UI bundle; its bundle loads the classes named in saved MariaDB compares.
 */
public class MariaCompareUiPlugin extends Plugin {

	private static MariaCompareUiPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is published only after super.start succeeds, so getDefault never returns a
		// bundle that failed to start.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null while the bundle is stopping.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Null until the bundle has started.
	 */
	public static MariaCompareUiPlugin getDefault() {
		return plugin;
	}
}
