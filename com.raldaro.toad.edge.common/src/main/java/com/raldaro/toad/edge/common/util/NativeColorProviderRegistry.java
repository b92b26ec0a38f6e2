/*
 * Finds an INativeColorProvider contributed through the Eclipse extension registry and hands it
 * out from a lazily created singleton. Each getProvider call scans the extension point again, so
 * every call creates a new provider instance.
 */
package com.raldaro.toad.edge.common.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class NativeColorProviderRegistry {

	final static String EXTENSION_POINT_ID = "com.raldaro.toad.edge.common.nativecolorprovider";

	private static class LazyHolder {
        private static final NativeColorProviderRegistry INSTANCE = new NativeColorProviderRegistry();
    }
	
	private INativeColorProvider provider;

	public static NativeColorProviderRegistry getInstance() {
		return LazyHolder.INSTANCE;
	}

	private void initProvider() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
	    // With no registry, provider keeps its earlier value, which is null until a scan succeeds.
	    if (reg == null){
	        return;
	    }
	    IConfigurationElement[] elements = reg.getConfigurationElementsFor(EXTENSION_POINT_ID);
	    // When several extensions contribute, each is instantiated in turn and the last one is
	    // kept. When none contribute, the earlier value stays.
	    for (IConfigurationElement element : elements) {
	        try
	        {
	            provider = (INativeColorProvider)element.createExecutableExtension("class");
	        }
	        catch (CoreException e)
	        {
	        	// A contributed class that fails to load is rethrown unchecked and aborts
	        	// getProvider.
	        	throw new IllegalStateException(e);
	        }
	    }
	}
	
	public INativeColorProvider getProvider() {
		initProvider();
		return provider;
		
	}
	
	
}
