package com.raldaro.toad.ui.util;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the UI utilities' bundle; images are resolved against its bundle.
 */
public class UtilActivator extends Plugin {

	/**
	 * Set in start and cleared in stop; getDefault returns null outside that span.
	 */
	private static UtilActivator plugin;

	public static UtilActivator getDefault() {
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
