/*
 * Creates the IResultFactory contributed through the result factory extension point and injects
 * the given Eclipse context into it. It uses the first configuration element of the first
 * extension that has any. Both a creation failure and an empty registry become
 * IllegalStateException. The class is an injectable singleton, with a deprecated static accessor
 * beside it.
 */
package com.raldaro.toad.ui.execution.result.api;

import javax.inject.Singleton;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class ResultFactoryProvider {
    private static ResultFactoryProvider instance;
    private static final String NO_RESULT_FACTORY_IN_REGISTRY = "No Result Factory in registry";
    private static final String CLASS = "class";
    private static final String RESULT_FACTORY_REGISTRY_ID = "com.raldaro.toad.ui.execution.result.resultFactoryRegistry";

    /**
     * Lazily creates its own instance with new on the first call, separate from any instance the
     * injector creates.
     */
    @Deprecated
    public static ResultFactoryProvider getInstance() {
        if (instance == null) {
            instance = new ResultFactoryProvider();
        }
        return instance;
    }

    private final IExtensionRegistry registry = Platform.getExtensionRegistry();

    public IResultFactory createResultFactory(IEclipseContext context) {
        try {
            for (IExtension extension : registry.getExtensionPoint(RESULT_FACTORY_REGISTRY_ID).getExtensions()) {
                IConfigurationElement[] configurationElements = extension.getConfigurationElements();
                // Extensions with no configuration elements are skipped rather than ending the
                // search.
                if (configurationElements.length != 0) {
                    IConfigurationElement e = configurationElements[0];
                    IResultFactory factory = (IResultFactory) e.createExecutableExtension(CLASS);
                    // Injection fills the factory's annotated members from the context before it
                    // is returned.
                    ContextInjectionFactory.inject(factory, context);
                    return factory;
                }
            }
        } catch (CoreException e) {
            throw new IllegalStateException(NO_RESULT_FACTORY_IN_REGISTRY, e);
        }

        throw new IllegalStateException(NO_RESULT_FACTORY_IN_REGISTRY);
    }
}
