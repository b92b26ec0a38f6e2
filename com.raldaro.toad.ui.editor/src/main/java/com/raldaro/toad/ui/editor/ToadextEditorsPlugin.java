/*
 * Bundle activator that keeps a static reference to the running instance and lazily builds two
 * independent template setups: a JSON template context with its store, and a code assist context
 * with its own store. Each store creator first obtains its matching context type registry through
 * the getter, so the registry exists before the store is built, and both stores read from the same
 * preferences store under different keys. The static reference is set on construction and cleared
 * on stop, so getDefault yields null outside that window.
 */
package com.raldaro.toad.ui.editor;

import com.raldaro.toad.prefs.EdgePreferencesStore;

import java.io.IOException;

import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ToadextEditorsPlugin extends AbstractUIPlugin {

	  /**
     * The template store for the code assist sub engine
     */
    private TemplateStore codeAssistTemplateStore = null;

    /**
     * The code assist template store key
     */
    private static final String CODE_ASSIST_TEMPLATES_KEY = "com.raldaro.toad.preference.aaacodeTemplates"; //$NON-NLS-1$
    
    /**
     * The code assist context type registry
     */
    private ContributionContextTypeRegistry codeAssistContextTypeRegistry = null;

    /**
     * Created on first access to getContextTypeRegistry; it registers a single context id, the
     * JSON template context.
     */
    private ContributionContextTypeRegistry contextTypeRegistry;
	private ContributionTemplateStore templateStore;
	private static final String TEMPLATES_KEY = "com.raldaro.toad.preference.templates";
	private static ToadextEditorsPlugin plugin;

    private void createContextTypeRegistry()
    {
        contextTypeRegistry = new ContributionContextTypeRegistry();
        contextTypeRegistry.addContextType("com.raldaro.toad.JSONTemplateContext");

    }
    
    public ContextTypeRegistry getContextTypeRegistry()
    {
        if (contextTypeRegistry == null)
        {
            createContextTypeRegistry();
        }
        return contextTypeRegistry;
    }
    
    
    public TemplateStore getTemplateStore() {
        if (templateStore == null) {
            createTemplateStore();
        }
        return templateStore;
    }

    private void createTemplateStore() {
        // Uses the getter rather than the field so the registry is created on demand when still
        // null.
        templateStore = new ContributionTemplateStore(getContextTypeRegistry(), EdgePreferencesStore.getInstance(), TEMPLATES_KEY);
        try {
            templateStore.load();
        } catch (IOException e) {
            // A load failure is only printed; the store stays assigned, so later calls return it
            // without retrying the load.
            e.printStackTrace();
        }
    }
    
	public static ToadextEditorsPlugin getDefault()
	{
		
		return plugin;
	}

	/**
	 * The constructor
	 */
	public ToadextEditorsPlugin() {
	    super();
		plugin = this;
	}
	
	 private void createCodeAssistContextTypeRegistry()
	    {
		 codeAssistContextTypeRegistry = new ContributionContextTypeRegistry();
		 codeAssistContextTypeRegistry.addContextType("com.raldaro.toad.CodeAssistTemplateContext");

	    }
	 
	    private void createCodeAssistTemplateStore() {
	    	// Same pattern as the JSON store, but keyed by the code assist preference key and
	    	// bound to the code assist registry.
	    	codeAssistTemplateStore = new ContributionTemplateStore(getCodeAssistContextTypeRegistry(), EdgePreferencesStore.getInstance(), CODE_ASSIST_TEMPLATES_KEY);
	        try {
	        	codeAssistTemplateStore.load();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    public ContextTypeRegistry getCodeAssistContextTypeRegistry()
	    {
	        if (codeAssistContextTypeRegistry == null)
	        {
	            createCodeAssistContextTypeRegistry();
	        }
	        return codeAssistContextTypeRegistry;
	    }
	    
	    
	    public TemplateStore getCodeAssistTemplateStore() {
	        if (codeAssistTemplateStore == null) {
	            createCodeAssistTemplateStore();
	        }
	        return codeAssistTemplateStore;
	    }

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);		
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		
		// Cleared before the superclass stops, so callers of getDefault see null from that point
		// on.
		plugin = null;
		super.stop(context);
	}

}
