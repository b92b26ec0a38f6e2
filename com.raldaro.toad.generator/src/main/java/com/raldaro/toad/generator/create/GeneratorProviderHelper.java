/*
 * Finds the generator helper for a model object by matching its database system against providers
 * contributed to an Eclipse extension point. The single shared instance loads providers lazily,
 * creating each element's class attribute; elements that fail are printed and skipped.
 * getGenerator uses the first provider whose system matches the model's platform, and falls back
 * to IGeneratorHelper.DEFAULT when the model is null or nothing matches.
 */
package com.raldaro.toad.generator.create;

import com.raldaro.toad.dbmodel.api.IObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class GeneratorProviderHelper {
    
    public final String EXTENSION_ID = "com.raldaro.toad.generator.generatorProvider";

    private static GeneratorProviderHelper instance;
    
    private List<IGeneratorProvider<?>> extensions = null;

    
    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    public static synchronized GeneratorProviderHelper getInstance() {
        if(instance == null) {
            instance = new GeneratorProviderHelper();
        }
        return instance;
    }
    
    /**
     * Synchronized so the list is filled by one thread and never seen half built.
     */
    private synchronized List<IGeneratorProvider<?>> getExtensions() {
        // Providers are loaded from the extension registry once and kept
        if(extensions == null) {
            extensions = new ArrayList<IGeneratorProvider<?>>();
            for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_ID)) {
                try {
                    IGeneratorProvider<?> ex =
                        (IGeneratorProvider<?>)element.createExecutableExtension("class");
                    // Providers keep registry order, which decides the winner when two report the
                    // same system.
                    extensions.add(ex);                    
                } catch (CoreException ex) {
                    ex.printStackTrace();
                }
            }
        }        
        return extensions;        
    }

    public <T extends IObject> IGeneratorHelper getGenerator(T model) {
        IGeneratorProvider<T> generatorProvider = getGeneratorProvider(model);
        if(generatorProvider != null) {
            return generatorProvider.getGeneratorHelper(model);
        }
        return IGeneratorHelper.DEFAULT;
    }

    private <T extends IObject> IGeneratorProvider<T> getGeneratorProvider(T model) {
        if(model != null) {
            for ( IGeneratorProvider<?> provider : getExtensions() ) {
                // Systems are compared by reference and the first match wins. The model's
                // getDbModel() and getPlatform() must not return null.
                if(provider.getDbSystem() == model.getDbModel().getPlatform().getDbSystem()) {
                    // Unchecked cast: the provider's type parameter is not verified against T.
                    return (IGeneratorProvider<T>)provider;
                }
            }
        }
        return null;
    }
}
