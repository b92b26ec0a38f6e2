package com.raldaro.toad.postgre.core;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the PostgreSQL core (com.raldaro.toad.postgre); the drivers, connections and
 * settings of PostgreSQL, EDB and Redshift are kept in its state location.
 */
public class PostgrePlugin extends Plugin {

	private static PostgrePlugin plugin;

	public PostgrePlugin() {
		// The framework sets this field by constructing the activator; getDefault returns null
		// before that and after stop.
		plugin = this;
	}

	public static PostgrePlugin getDefault() {
		return plugin;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
}
