package com.raldaro.toad.compare.ui.plugin;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the compare images bundle; the image provider hands its bundle's icons to the image registry.
 */
public class ComparePluginUiActivator extends Plugin {

	private static ComparePluginUiActivator plugin;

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
	public static ComparePluginUiActivator getDefault() {
		return plugin;
	}
}
