package com.raldaro.toad.team.ui;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the team UI bundle; its state location holds the saved object versions.
 */
public class TeamPlugin extends Plugin {

	private static TeamPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, and cleared before super.stop, so getDefault never
		// returns a plug-in that is not running.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Null until the bundle has started.
	 */
	public static TeamPlugin getDefault() {
		return plugin;
	}
}
