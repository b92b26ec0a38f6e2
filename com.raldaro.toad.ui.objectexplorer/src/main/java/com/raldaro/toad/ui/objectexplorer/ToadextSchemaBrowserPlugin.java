package com.raldaro.toad.ui.objectexplorer;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ToadextSchemaBrowserPlugin extends AbstractUIPlugin {

	/**
	 * Set in start and cleared in stop, so getDefault returns null outside the bundle's active
	 * life.
	 */
	private static ToadextSchemaBrowserPlugin plugin;

	public static ToadextSchemaBrowserPlugin getDefault() {
		return plugin;
	}

	/**
	 * The section of this plug-in's dialog settings with the given name, created on first use.
	 */
	public static IDialogSettings getSettings(String name) {
		// Throws NullPointerException before start or after stop, because getDefault is then null.
		IDialogSettings settings = getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(name);
		return section != null ? section : settings.addNewSection(name);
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
