/*
 * Acts as the bundle activator for the UI plugin and keeps its instance in a static field, set in
 * the constructor and cleared in stop. It builds the template context registry and template store
 * on first request. It keeps a bounded, process-wide map from queryable names to aliases, loaded
 * from dialog settings in start and written back in stop. During start it also binds the
 * notification service and store implementations in the e4 injector.
 */
package com.raldaro.toad.ui;

import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.services.notification.NotificationServiceImpl;
import com.raldaro.toad.ui.services.notification.NotificationStoreImpl;
import com.raldaro.toad.ui.services.notification.api.INotificationService;
import com.raldaro.toad.ui.services.notification.api.INotificationStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.e4.core.di.InjectorFactory;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ToadextUiPlugin extends AbstractUIPlugin
{
    private static final String ALIASES = "aliases";
    private static final String ALIASES_SECTION = "aliases_section";
    /**
     * Static map shared by all callers; putAlias caps its size, and stop persists it.
     */
    private static Map<String, String> existingAliases = new HashMap<>();
    private static ToadextUiPlugin plugin;
    private static final String QUERYABLES = "queryables";
    
    /** Templates context IDs. */
    private static final String NEW_PL_SQL_RESOURCE_CONTEXT = "com.raldaro.toad.NewPlSqlResourceTemplateContext";
    private static final String NEW_GLOBAL_TEMPLATE_CONTEXT = "com.raldaro.toad.GlobalTemplateContext";
    private static final String NEW_JSON_TEMPLATE_CONTEXT = "com.raldaro.toad.JSONTemplateContext";

    /** The templates preference store key . */
    private static final String TEMPLATES_KEY = "com.raldaro.toad.preference.templates";

    public static final String PLUGIN_ID = "com.raldaro.toad.ui"; //$NON-NLS-1$
    
    private TemplateStore templateStore;

    private ContributionContextTypeRegistry contextTypeRegistry;
    
    /**
     * Returns the singleton instance.
     */
    public static ToadextUiPlugin getDefault()
    {
        return plugin;
    }

    /**
     * Each class gets a section named after its fully qualified class name.
     */
    public static IDialogSettings getSettings(Class<?> clazz)
    {
    	return getSettings(clazz.getName());
    }
    
	public static IDialogSettings getSettings(Class<?> clazz, String section) 
	{
		IDialogSettings settings = getSettings(clazz);
    	// Get-or-create: the named subsection is added the first time it is asked for.
    	return settings.getSection(section) == null ? settings.addNewSection(section): settings.getSection(section);
	}
    
    public static IDialogSettings getSettings(String section)
    {
    	IDialogSettings settings = getDefault().getDialogSettings();
    	return settings.getSection(section) == null ? settings.addNewSection(section): settings.getSection(section);
    	
    }
    
    public static Shell getShell() 
    {
    	return plugin.getWorkbench().getActiveWorkbenchWindow().getShell();
    }

    public ToadextUiPlugin()
    {
        super();
        // Makes the instance reachable through getDefault and getShell as soon as the framework
        // constructs the plugin.
        plugin = this;
    }
    
    private void createContextTypeRegistry() 
    {
		// The registry holds the new PL/SQL resource, global and JSON template context types.
		contextTypeRegistry= new ContributionContextTypeRegistry();
        contextTypeRegistry.addContextType(NEW_PL_SQL_RESOURCE_CONTEXT);
        contextTypeRegistry.addContextType(NEW_GLOBAL_TEMPLATE_CONTEXT);
        contextTypeRegistry.addContextType(NEW_JSON_TEMPLATE_CONTEXT);
    }

	private void createTemplateStore() 
	{
		// The store is backed by the preference store under TEMPLATES_KEY. An IOException while
		// loading is only printed, and the store is kept and returned anyway.
		templateStore = new ContributionTemplateStore(getContextTypeRegistry(), 
		        EdgePreferencesStore.getInstance(), TEMPLATES_KEY);
		try {
			templateStore.load();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public String getAlias(String queryableName)
	{
		// A null name returns null before the map is touched.
		if (queryableName == null)
			return null;
		return existingAliases.get(queryableName);
	}
	
	public ContributionContextTypeRegistry getContextTypeRegistry()
	{
		if (contextTypeRegistry == null)
			createContextTypeRegistry();
		return contextTypeRegistry;
	}

	public TemplateStore getTemplateStore()
	{
		if (templateStore == null)
			createTemplateStore();
		return templateStore;
	}

	public void putAlias(String queryableName, String alias)
	{
		// Pairs with a null name or a null alias are ignored.
		if (queryableName == null || alias == null)
			return;
		// Once the map holds more than 100 entries, one key is removed before the put. It is the
		// first key the HashMap iterator yields, which is not necessarily the oldest. At 101
		// entries a new name removes one and adds one, so the map stays at 101.
		if (existingAliases.size() > 100)
		{
			synchronized (existingAliases) 
			{
				Iterator iterator = existingAliases.keySet().iterator();			
				String q = null;
				if (iterator.hasNext())
				{
					String s = (String) iterator.next();
					q = s;
				}
				if (q != null)
					existingAliases.remove(q);
			}
		}
		// An existing name has its alias replaced.
		existingAliases.put(queryableName, alias);
	}
	
	@Override
	public void start(BundleContext context) throws Exception
	{
		// The superclass starts first so that dialog settings can be read below.
		super.start(context);
		IDialogSettings settings = getDialogSettings();
		IDialogSettings s = settings.getSection(ALIASES_SECTION);
		if (s != null)
		{
			String[] aliases = s.getArray(ALIASES);
			String[] queryables = s.getArray(QUERYABLES);
			// The stored arrays are matched pair by pair on index; if either is missing or their
			// lengths differ, no aliases are loaded.
			if (aliases != null && queryables != null && aliases.length == queryables.length)
				for (int i = 0; i < aliases.length; i++) 
					putAlias(queryables[i], aliases[i]);
		}
		
		// Tells the injector which concrete classes to create when the notification service and
		// store are requested.
		InjectorFactory.getDefault().addBinding(INotificationService.class).implementedBy(NotificationServiceImpl.class);
        InjectorFactory.getDefault().addBinding(INotificationStore.class).implementedBy(NotificationStoreImpl.class);
	
	}
	
	@Override
	public void stop(BundleContext context) throws Exception
	{
		// The static instance is cleared first, but getDialogSettings is called on this instance,
		// so saving the aliases still works.
		plugin = null;
		IDialogSettings settings = getDialogSettings();
		IDialogSettings s = settings.getSection(ALIASES_SECTION);
		// Both arrays are filled in the same key order, so index i of one matches index i of the
		// other, as start expects.
		String[] queryables = existingAliases.keySet().toArray(new String[0]);
		String[] aliases = new String[queryables.length];
		for (int i = 0; i < aliases.length; i++) 
			aliases[i] = existingAliases.get(queryables[i]);
		if (s == null)
			s = settings.addNewSection(ALIASES_SECTION);
		s.put(ALIASES, aliases);
		s.put(QUERYABLES, queryables);		
		// The aliases are put into the settings before the superclass stops, because
		// AbstractUIPlugin.stop saves the dialog settings.
		super.stop(context);
	}
	
}
