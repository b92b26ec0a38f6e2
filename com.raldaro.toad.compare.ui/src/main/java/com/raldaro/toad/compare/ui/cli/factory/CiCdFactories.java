/*
 * Maps each database system to the CI/CD factory contributed for it through an Eclipse extension
 * point. Systems with no contribution get a fallback factory. The single instance reads the
 * registry once and fills an enum map that later lookups only read.
 */
package com.raldaro.toad.compare.ui.cli.factory;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.util.logging.Logger;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class CiCdFactories
{
    /**
     * Holder idiom: the JVM initializes INSTANCE only when getInstance first touches this class,
     * and class initialization runs once, so the registry is scanned a single time.
     */
    private static class LazyHolder
    {
        private static final CiCdFactories INSTANCE = new CiCdFactories(Platform.getExtensionRegistry());
    }

    public static CiCdFactories getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    private static final String EXTENSION_POINT_ID = "com.raldaro.toad.compare.ui.CiCdFactory";
    private static final String ELEMENT_DB_SYSTEM = "dbSystem";
    private static final String ELEMENT_FACTORY = "factory";

    private final Map<DatabaseSystem, ICiCdFactory> factories = new EnumMap<>(DatabaseSystem.class);

    private CiCdFactories(IExtensionRegistry registry)
    {
        initFactories(registry.getConfigurationElementsFor(EXTENSION_POINT_ID));
    }

    private DatabaseSystem createDatabaseSystem(IConfigurationElement element)
    {
        return DatabaseSystem.getDatabaseSystemFromString(element.getAttribute(ELEMENT_DB_SYSTEM));
    }

    private ICiCdFactory createFactory(IConfigurationElement element) throws CoreException
    {
        return (ICiCdFactory) element.createExecutableExtension(ELEMENT_FACTORY);
    }

    /**
     * A system with no contributed factory, or whose contribution failed to load, gets
     * ICiCdFactory.DEFAULT, whose script generator returns an empty string.
     */
    public static ICiCdFactory getFactory(DatabaseSystem dbSystem)
    {
        return getInstance().factories.getOrDefault(dbSystem, ICiCdFactory.DEFAULT);
    }

    public static ICiCdFactory getFactory(IConnector cn) {
        // A null connector is swapped for the EmptyConnector singleton so the getPlatform call has
        // a receiver.
        return getFactory(Optional.ofNullable(cn).orElse(EmptyConnector.getInstance()).getPlatform().getDatabaseSystem());
    }

    private void initFactories(IConfigurationElement[] elements)
    {
        for (final IConfigurationElement element : elements)
        {
            try
            {
                // If two elements name the same system, the later one in registry order replaces
                // the earlier. A CoreException skips only this element.
                factories.put(createDatabaseSystem(element), createFactory(element));
            }
            catch (final CoreException e)
            {
                Logger.getLogger(getClass()).error(e);
            }
        }
    }

}
