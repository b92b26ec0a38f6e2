package com.raldaro.toad.team.client;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Activator of the team client bundle; its context locates the bundle's state folder, which holds
 * the stored repository configurations.
 */
public class TeamClientPlugin implements BundleActivator {

	private static BundleContext context;

	/**
	 * Null until the bundle has started.
	 */
	public static BundleContext getContext() {
		return context;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		// Static, so every caller shares it; cleared on stop so a stopped bundle's context is not
		// handed out.
		context = bundleContext;
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		context = null;
	}
}
