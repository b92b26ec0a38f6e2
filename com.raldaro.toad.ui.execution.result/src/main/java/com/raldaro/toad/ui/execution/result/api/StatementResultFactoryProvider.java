/*
 * Creates the IStatementResultFactory contributed through the statement result factory extension
 * point and injects the given Eclipse context into it. Only the first configuration element of the
 * first extension that has any is used, and later extensions are never read.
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
public class StatementResultFactoryProvider {
    private static StatementResultFactoryProvider instance;
    private static final String NO_RESULT_FACTORY_IN_REGISTRY = "No Statement Result Factory in registry";
    private static final String CLASS = "class";
    private static final String STATEMENT_FACTORY_REGISTRY_ID = "com.raldaro.toad.ui.execution.result.statementResultFactory";

    /**
     * Deprecated lazy accessor; it builds its own instance with new, so the Eclipse injector's
     * singleton is a different object.
     */
    @Deprecated
    public static StatementResultFactoryProvider getInstance() {
        if (instance == null) {
            instance = new StatementResultFactoryProvider();
        }
        return instance;
    }

    private final IExtensionRegistry registry = Platform.getExtensionRegistry();

    public IStatementResultFactory createResultFactory(IEclipseContext context) {
        try {
            for (IExtension extension : registry.getExtensionPoint(STATEMENT_FACTORY_REGISTRY_ID).getExtensions()) {
                IConfigurationElement[] configurationElements = extension.getConfigurationElements();
                if (configurationElements.length != 0) {
                    IConfigurationElement e = configurationElements[0];
                    IStatementResultFactory factory = (IStatementResultFactory) e.createExecutableExtension(CLASS);
                    ContextInjectionFactory.inject(factory, context);
                    return factory;
                }
            }
        } catch (CoreException e) {
            // A CoreException from creating the contributed class is wrapped with the same message
            // used when no extension supplies one.
            throw new IllegalStateException(NO_RESULT_FACTORY_IN_REGISTRY, e);
        }

        // Reached when the extension point has no extensions or none of them has a configuration
        // element.
        throw new IllegalStateException(NO_RESULT_FACTORY_IN_REGISTRY);
    }
}
