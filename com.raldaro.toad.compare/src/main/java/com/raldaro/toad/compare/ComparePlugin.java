package com.raldaro.toad.compare;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the compare bundle; compare jobs name their statuses after its bundle.
 */
public class ComparePlugin extends Plugin {

	private static ComparePlugin plugin;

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

	/**
	 * Null until the bundle has started.
	 */
	public static ComparePlugin getDefault() {
		return plugin;
	}
}
