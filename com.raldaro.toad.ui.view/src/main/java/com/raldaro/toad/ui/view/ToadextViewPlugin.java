/*
 * Keeps the bundle activator in a static field between start and stop. getDefault returns it while
 * the bundle is active and null before start or after stop.
 */
package com.raldaro.toad.ui.view;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ToadextViewPlugin extends AbstractUIPlugin {

	private static ToadextViewPlugin plugin;

	public static ToadextViewPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
}
