package com.raldaro.toad.edge.common;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class EdgeActivator extends AbstractUIPlugin
{
    public static final String PLUGIN_ID = "com.raldaro.toad.edge.common"; //$NON-NLS-1$

    /**
     * Set when the plugin is constructed and cleared in stop. Outside that span getDefault returns
     * null, and getSettings would then fail.
     */
    private static EdgeActivator plugin;

    public EdgeActivator()
    {
        EdgeActivator.plugin = this;
    }

    public static EdgeActivator getDefault()
    {
        return EdgeActivator.plugin;
    }

    public static IDialogSettings getSettings(final Class<?> clazz)
    {
        IDialogSettings settings = EdgeActivator.getDefault().getDialogSettings();
        // The section is keyed by the fully qualified class name and created on first use, so
        // later calls with the same class get the same section.
        return null == settings.getSection(clazz.getName()) ? settings.addNewSection(clazz.getName()) : settings.getSection(clazz.getName());
    }

    public static IDialogSettings getSettings(final String section)
    {
        IDialogSettings settings = EdgeActivator.getDefault().getDialogSettings();
        return null == settings.getSection(section) ? settings.addNewSection(section) : settings.getSection(section);
    }

    @Override
    public void stop(final BundleContext context) throws Exception
    {
        // The platform saves the dialog settings before the model's @PreSave runs, and AbstractUIPlugin.stop
        // no longer saves them: saved here, what the life cycle manager stores on exit (LAST_USED_VERSION) is kept.
        saveDialogSettings();
        EdgeActivator.plugin = null;
        super.stop(context);
    }
}
