/*
 * Activator for the PostgreSQL UI bundle: the constructor registers the platform's template
 * context types with the shared UI plug-in's registry, start publishes the instance through the
 * static plugin field, and static helpers hand out per-class dialog-settings sections. getDefault
 * and both getSettings overloads depend on start having run, since plugin is unset until then.
 */
package com.raldaro.toad.postgre.ui;

import com.raldaro.toad.postgre.core.PgPlatform;
import com.raldaro.toad.ui.ToadextUiPlugin;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

public class PostgreUIPlugin extends AbstractUIPlugin {
	private IPreferenceStore toadextPgCorePreferenceStore;

	public static PostgreUIPlugin getDefault() {
		return plugin;
	}

	/**
	 * Looks up the section keyed by the class's fully qualified name and adds it on first use, so
	 * later calls for the same class get that same section.
	 */
	public static IDialogSettings getSettings(Class<?> clazz) {
		IDialogSettings settings = getDefault().getDialogSettings();
		return settings.getSection(clazz.getName()) == null ? settings.addNewSection(clazz.getName()) : settings.getSection(clazz.getName());
	}

	/**
	 * Nests a named subsection inside the class section, creating whichever level is absent.
	 */
	public static IDialogSettings getSettings(Class<?> clazz, String section) {
		IDialogSettings settings = getSettings(clazz);
		return settings.getSection(section) == null ? settings.addNewSection(section) : settings.getSection(section);
	}

	public PostgreUIPlugin() {
		for (String context : PgPlatform.TEMPLATE_CONTEXTS) {
			ToadextUiPlugin.getDefault().getContextTypeRegistry().addContextType(context);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	@Deprecated
	public IPreferenceStore getToadextPgCorePreferenceStore() {
		if(toadextPgCorePreferenceStore == null) {
			toadextPgCorePreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.raldaro.toad.postgre.core");
		}
		return toadextPgCorePreferenceStore;
	}

	protected static PostgreUIPlugin plugin;

}
