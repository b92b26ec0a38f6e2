package com.raldaro.toad.ui.search;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ToadextSearchPlugin extends AbstractUIPlugin {

	/**
	 * Non-null only between start and stop.
	 */
	private static ToadextSearchPlugin plugin;

	public static ToadextSearchPlugin getDefault() {
		return plugin;
	}

	/**
	 * The section of this plug-in's dialog settings with the given name, created on first use.
	 */
	public IDialogSettings getDialogSettingsSection(String name) {
		// Created on the first call for a name; later calls return that same section.
		IDialogSettings section = getDialogSettings().getSection(name);
		return section != null ? section : getDialogSettings().addNewSection(name);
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
