/*
 * Builds command factories for editing a table by combining the statement pattern provider
 * registered for a database platform with the column mapper, table name and editable column list.
 * The singleton reads the platform's global registry, and its constructor is private, so
 * getInstance is the only way to obtain one.
 */
package com.raldaro.toad.execution.result.modifier.impl;

import com.raldaro.toad.core.AbstractExtensionProvider;
import com.raldaro.toad.execution.result.modifier.CommandFactory;
import com.raldaro.toad.execution.result.modifier.DataModelBuilderColumnMapper;
import com.raldaro.toad.execution.result.modifier.DefaultStatementPatternProvider;
import com.raldaro.toad.execution.result.modifier.ICommandFactory;
import com.raldaro.toad.execution.result.modifier.IStatementPatternProvider;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class CommandFactoryProvider extends AbstractExtensionProvider
{
    private static final String REGISTRY_ID = "com.raldaro.toad.execution.result.modifier.statementPatternProviderRegistry";
    /**
     * Created on the first getInstance call, when the JVM initializes this nested class.
     */
    private static class LazyHolder
    {
        private static final CommandFactoryProvider INSTANCE = new CommandFactoryProvider(Platform.getExtensionRegistry());
    }

    private CommandFactoryProvider(IExtensionRegistry registry)
    {
        super(registry, REGISTRY_ID);
    }

    public static CommandFactoryProvider getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    /**
     * Creates a command factory using the statement pattern provider registered for the
     * given database platform, or the default provider if none is registered.
     */
    public ICommandFactory createFactory(String platformIdentifier, String fullTableName, DataModelBuilderColumnMapper mapper, List<String> editableColumnNames)
    {
        String platformId = normalizePlatformId(platformIdentifier);

        IConfigurationElement providerElement = getRegistryElements().get(platformId);

        // Stays null when no element is registered for the platform; a registered element that
        // fails to load throws instead of falling back.
        IStatementPatternProvider statementPattern = null;
        if (providerElement != null)
        {
            try
            {
                statementPattern = (IStatementPatternProvider) providerElement.createExecutableExtension("class");
            }
            catch (CoreException e)
            {
                throw new IllegalStateException(e);
            }
        }

        // Platforms without a registered provider get DefaultStatementPatternProvider, so a
        // missing registration is not an error here.
        if (statementPattern == null)
            statementPattern = new DefaultStatementPatternProvider();

        // A new factory is built per call; the constructor takes the mapper before the table name,
        // unlike this method's parameter order.
        return new CommandFactory(mapper, fullTableName, editableColumnNames, statementPattern);
    }
}
