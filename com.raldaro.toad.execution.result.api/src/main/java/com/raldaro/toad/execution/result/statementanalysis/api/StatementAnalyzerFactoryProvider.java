/*
 * Finds the statement analyzer factory contributed through the Eclipse extension registry and
 * keeps it for the life of this singleton. The lookup runs once, in the constructor, when the
 * injector creates the instance; getFactory then returns the cached factory. A CoreException from
 * creating the extension is logged and rethrown as FactoryInitializationException, so creation of
 * the provider fails instead of leaving the factory null.
 */
package com.raldaro.toad.execution.result.statementanalysis.api;

import com.raldaro.toad.util.exception.FactoryInitializationException;
import com.raldaro.toad.util.logging.Logger;

import javax.inject.Singleton;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class StatementAnalyzerFactoryProvider {
    private final Logger logger = Logger.getLogger(StatementAnalyzerFactoryProvider.class);
    private static final String CLASS = "class";
    private static final String STATEMENT_ANALYZER_FACTORY_REGISTRY_ID = "com.raldaro.toad.execution.result.statementAnalyzerFactoryRegistry";

    private final IExtensionRegistry registry = Platform.getExtensionRegistry();

    private IStatementAnalyzerFactory factory;

    public StatementAnalyzerFactoryProvider() {
        try {
            // Only CoreException is caught here; the IllegalStateException thrown when no
            // extension is found passes through without being logged.
            factory = initFactory();
        } catch (CoreException e) {
            logger.error(e);
            throw new FactoryInitializationException(e);
        }
    }

    public IStatementAnalyzerFactory getFactory() {
        return factory;
    }

    /*
     * retrieves the executable extension from the registry
     */
    private IStatementAnalyzerFactory initFactory() throws CoreException {
        IExtensionPoint ep = registry.getExtensionPoint(STATEMENT_ANALYZER_FACTORY_REGISTRY_ID);
        IExtension[] extensions = ep.getExtensions();
        // The first extension that has any configuration elements wins: only its first element is
        // instantiated, and all later contributions are ignored.
        for (IExtension extension : extensions) {
            IConfigurationElement[] ce = extension.getConfigurationElements();
            if (ce.length == 0) {
                continue;
            }
            IConfigurationElement element = ce[0];
            return (IStatementAnalyzerFactory) element.createExecutableExtension(CLASS);
        }
        throw new IllegalStateException("No Statement Analyzer Factory in registry");
    }


}
