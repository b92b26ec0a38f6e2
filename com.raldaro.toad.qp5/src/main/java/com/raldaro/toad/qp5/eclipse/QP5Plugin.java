package com.raldaro.toad.qp5.eclipse;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the QP5 parser bundle; gives access to the bundle's state location.
 */
public class QP5Plugin extends Plugin {
	
	/**
	 * Null before the framework creates the activator and again after stop.
	 */
	private static QP5Plugin plugin;
	
	public QP5Plugin() {
		plugin = this;
	}
	
	public static QP5Plugin getDefault() {
		return plugin;
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
}
