/*
 * Looks up the configuration element registered for a database platform in an Eclipse extension
 * registry and turns it into a command executor wired with the collaborators it needs. Element
 * lookup comes from AbstractExtensionProvider and is keyed by the normalized platform id. The
 * shared instance reads the platform's global registry, while the public constructor accepts any
 * registry.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.core.AbstractExtensionProvider;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.modifier.ICommandExecutor;
import com.raldaro.toad.execution.result.modifier.ICommandFactory;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.model.log.ILogSource;

import java.util.function.Supplier;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

public class CommandExecutorProvider extends AbstractExtensionProvider
{
    /**
     * Extension point id whose registered elements getRegistryElements indexes by platform.
     */
    private static final String REGISTRY_ID = "com.raldaro.toad.execution.result.modifier.commandExecutorRegistry";

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this nested class, and
     * the JVM's class initialization lock makes that happen once.
     */
    private static class LazyHolder
    {
        private static final CommandExecutorProvider INSTANCE = new CommandExecutorProvider(Platform.getExtensionRegistry());
    }
    
    public static CommandExecutorProvider getInstance()
    {
        return LazyHolder.INSTANCE;
    }
    
    public CommandExecutorProvider(IExtensionRegistry registry)
    {
        super(registry, REGISTRY_ID);
    }
    
    /**
     * Creates the command executor registered for the given database platform.
     */
    public ICommandExecutor createExecutor(String platformIdentifier,
                                           IStatementAnalyzerResult analyzerResult,
                                           Supplier<ILogSource> logSource,
                                           IExecutorPool executorPool,
                                           ICommandFactory commandFactory)
    {
        // The map key must match the normalized form; the raw identifier is kept only for the
        // error message.
        String platformId = normalizePlatformId(platformIdentifier);
        
        IConfigurationElement executorElement = getRegistryElements().get(platformId);
        if (executorElement != null)
        {
            try
            {
                // Each call creates a new instance of the element's "class" attribute, and all
                // four setters run before it is returned. A loading failure surfaces as an
                // unchecked IllegalStateException wrapping the CoreException.
                ICommandExecutor executor = (ICommandExecutor) executorElement.createExecutableExtension("class");
                executor.setLogSource(logSource);
                executor.setExecutorPool(executorPool);
                executor.setStatementAnalyzerResult(analyzerResult);
                executor.setCommandFactory(commandFactory);
                return executor;
            }
            catch (CoreException e)
            {
                throw new IllegalStateException(e);
            }
        }
        else
        {
            // An unregistered platform is a hard failure here, unlike CommandFactoryProvider,
            // which falls back to a default provider.
            throw new IllegalStateException(NLS.bind("No Command Factory in registry for the database platform ''{0}''", platformIdentifier));
        }
    }

}
