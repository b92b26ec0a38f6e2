package com.raldaro.toad.mysql.ui;

import com.raldaro.toad.mysql.core.MySqlPlatform;
import com.raldaro.toad.ui.ToadextUiPlugin;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * 
 * The activator class controls the plug-in life cycle.
 */
public class MySqlUIPlugin extends AbstractUIPlugin
{

    /**
     * The shared instance.
     */
    private static MySqlUIPlugin plugin;

    private IPreferenceStore toadextMysqlCorePreferenceStore;

    /**
     * Returns the shared instance.
     */
    public static MySqlUIPlugin getDefault()
    {
        return plugin;
    }

    /**
     * Return the dialog settings for the provided class. Always returns a value.
     * 
     * @param clz the class whose name is used as the section name
     */
    public static IDialogSettings getSettings(final Class<?> clz)
    {
        // Assumes the plug-in is started; getDefault() returns null before construction and after
        // stop.
        IDialogSettings settings = getDefault().getDialogSettings();
        // Creates the section on first use so callers never get null; the class name keeps
        // sections for different object types apart.
        if (settings.getSection(clz.getName()) == null)
        {
            return settings.addNewSection(clz.getName());
        }
        return settings.getSection(clz.getName());
    }

    /**
     * Return the dialog settings for the provided class and section. Always returns a value.
     * 
     * @param clz the class whose name is used as the parent section name
     * @param sectionName the name of the nested section
     */
    public static IDialogSettings getSettings(final Class<?> clz, final String sectionName)
    {
        IDialogSettings settings = getSettings(clz);
        // Same create-if-absent rule one level down, so every class gets its own nested section.
        if (settings.getSection(sectionName) == null)
        {
            return settings.addNewSection(sectionName);
        }
        return settings.getSection(sectionName);
    }

    /**
     * The constructor; registers the MySQL template context types.
     */
    public MySqlUIPlugin()
    {
        // The shared instance is set in the constructor, so getDefault() works even before start()
        // runs.
        plugin = this;
        // Template context types are registered once per plug-in instance, and this relies on the
        // shared UI plug-in already being available.
        for (String context : MySqlPlatform.TEMPLATE_CONTEXTS)
        {
            ToadextUiPlugin.getDefault().getContextTypeRegistry().addContextType(context);
        }
    }

    @Override
    public void start(final BundleContext context) throws Exception
    {
        super.start(context);
    }

    @Override
    public void stop(final BundleContext context) throws Exception
    {
        // Cleared before super.stop so that static lookups made after stopping see null rather
        // than a stopped plug-in.
        plugin = null;
        super.stop(context);
    }

    @Deprecated
    public IPreferenceStore getToadextMySqlCorePreferenceStore()
    {
        // Created lazily on first call and reused afterwards; it is bound to the instance scope of
        // the core bundle's qualifier, not this bundle's.
        if (toadextMysqlCorePreferenceStore == null)
        {
            toadextMysqlCorePreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.raldaro.toad.mysql.core");
        }
        return toadextMysqlCorePreferenceStore;
    }
}
