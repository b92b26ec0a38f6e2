/*
 * UI plugin activator for the detail browser bundle. It keeps a static reference to the running
 * instance, set in the constructor and cleared in stop. It also hands out dialog settings sections
 * keyed by class name, creating them on first use.
 */
package com.raldaro.toad.ui.detailbrowser;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ToadextDetailBrowserPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.raldaro.toad.ui.detailbrowser";

	private static ToadextDetailBrowserPlugin plugin;

	public static ToadextDetailBrowserPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the section named after the class's fully qualified name and creates it when
	 * missing. It calls getDefault, so it fails with NullPointerException before construction or
	 * after stop.
	 */
	public static IDialogSettings getSettings(Class<?> clazz) {
        IDialogSettings settings = getDefault().getDialogSettings();
        return (settings.getSection(clazz.getName()) == null) ? settings.addNewSection(clazz.getName()) :
                settings.getSection(clazz.getName());
    }

	/**
	 * Returns a nested section inside the class section. For example, (Foo.class, "columns") gives
	 * section "columns" under the section named by Foo's fully qualified name.
	 */
	public static IDialogSettings getSettings(Class<?> clazz, String section) {
        IDialogSettings settings = getSettings(clazz);
        return (settings.getSection(section) == null) ? settings.addNewSection(section) :
                settings.getSection(section);
    }

	public ToadextDetailBrowserPlugin() {
		super();
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The static reference is cleared before super.stop, so getDefault returns null from this
		// point on.
		plugin = null;
		super.stop(context);
	}

}
