/*
 * Chooses an IObjectMatcher for a contained object: matchers contributed under EXTENSION_ID are
 * loaded once from the Eclipse extension registry, then asked in the order the registry returned
 * them whether they support the object, with DefaultObjectMatcher as the fallback.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.IContainedObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ObjectMatcherProvider {

    public final String EXTENSION_ID = "com.raldaro.toad.compare.objectMatcher";  
    private List<IObjectMatcher> extensions = null;
    
    private static ObjectMatcherProvider instance = null;
    
    public static synchronized ObjectMatcherProvider getInstance() {
        if (instance == null) {
            instance = new ObjectMatcherProvider();
        }
        return instance;
    }
    
    private ObjectMatcherProvider() { }  
    
    public IObjectMatcher getMatcher(IContainedObject object) {
        for (IObjectMatcher matcher : getExtensions()) {
            if (matcher.supports(object)) {
                return matcher;
            }
        }
        // Used when no loaded extension supports the object; a new instance is made on each such
        // call.
        return new DefaultObjectMatcher();
    }
    
    /**
     * Loads on first call and caches the list. A contribution whose class cannot be created is
     * skipped after its stack trace is printed.
     */
    private synchronized List<IObjectMatcher> getExtensions() {
        if (extensions == null) {
            extensions = new ArrayList<IObjectMatcher>();
            for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_ID)) {
                try {
                    IObjectMatcher ex = (IObjectMatcher) element.createExecutableExtension("class");
                    extensions.add(ex);
                } catch (CoreException e) {
                    e.printStackTrace();
                }
            }
        }
        return extensions;
    }
    
}
