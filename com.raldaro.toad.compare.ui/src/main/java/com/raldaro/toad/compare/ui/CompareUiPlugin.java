/*
 * Bundle activator for the compare UI. The constructor records the instance for getDefault, and
 * start binds ICompareProvider to SchemaCompareProvider in the e4 injector. stop clears the
 * instance before the superclass shuts down.
 */
package com.raldaro.toad.compare.ui;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.ui.worksheet.api.ICompareProvider;

import org.eclipse.e4.core.di.InjectorFactory;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CompareUiPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.raldaro.toad.compare.ui";

	private static CompareUiPlugin plugin;


	public CompareUiPlugin() {
		super();
		plugin = this;
	}

	public static CompareUiPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		InjectorFactory.getDefault().addBinding(ICompareProvider.class).implementedBy(SchemaCompareProvider.class);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}


	public static IDialogSettings getSettings(String section) {
		IDialogSettings settings = getDefault().getDialogSettings();
		// Reuses the named section when it exists and creates it otherwise, so repeated calls with
		// one name share a section. It needs a started plugin, because getDefault is null before
		// construction and after stop.
		return settings.getSection(section)==null?settings.addNewSection(section):settings.getSection(section);
	}

}
