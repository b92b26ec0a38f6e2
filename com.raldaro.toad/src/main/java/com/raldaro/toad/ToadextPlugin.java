/*
 * Plugin activator that keeps a static reference to its running instance and, when the bundle
 * starts, registers a DatePatternProvider as an OSGi service under the IDatePatternProvider
 * interface name so other bundles can look it up.
 */
package com.raldaro.toad;

import com.raldaro.toad.execution.IDatePatternProvider;
import com.raldaro.toad.services.impl.DatePatternProvider;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class ToadextPlugin extends Plugin {


    public static final String ID = "com.raldaro.toad";
    
    private static ToadextPlugin plugin;

    public static ToadextPlugin getDefault() {
        return plugin;
    }


    public ToadextPlugin() {
        // The framework's construction sets the shared instance, so getDefault returns null before
        // that and again after stop.
        plugin = this;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        DatePatternProvider provider = new DatePatternProvider ();
        // Registered with empty properties; the returned registration is not kept, so the service
        // lives until the bundle stops.
        context.registerService(IDatePatternProvider.class.getName(), provider, new Hashtable (0));
    }


    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }


}
