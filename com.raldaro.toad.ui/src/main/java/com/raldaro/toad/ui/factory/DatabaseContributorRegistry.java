/*
 * Loads, once, every contributor declared for the databasePlatformContributor extension point and
 * keeps them in a set. The holder class delays creation until getInstance is first called, and JVM
 * class initialization makes that happen only once. An element whose class can't be instantiated
 * is logged and skipped, so the set can hold fewer entries than there are declarations.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.util.logging.Logger;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * @see IDatabasePlatformContributor
 */
public class DatabaseContributorRegistry {

    private static class LazyHolder {
        private static final DatabaseContributorRegistry INSTANCE = new DatabaseContributorRegistry(Platform.getExtensionRegistry());
    }

    /**
     * Retrieve singleton instance
     *
     * @return singleton {@link DatabaseContributorRegistry} instance
     */
    public static DatabaseContributorRegistry getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static final String ELEMENT_FACTORY = "contributor";
    private static final String EXTENSION_POINT_ID = "com.raldaro.toad.ui.databasePlatformContributor";

    /**
     * A HashSet, so iteration order is not the order of declaration.
     */
    private final Collection<IDatabasePlatformContributor> factories = new HashSet<>();

    private DatabaseContributorRegistry(IExtensionRegistry registry) {
        initFactories(registry.getConfigurationElementsFor(EXTENSION_POINT_ID));
    }

    private IDatabasePlatformContributor createFactory(IConfigurationElement element) throws CoreException {
        return (IDatabasePlatformContributor) element.createExecutableExtension(ELEMENT_FACTORY);
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes are seen by every later caller.
     */
    public Collection<IDatabasePlatformContributor> getFactories(){
        return factories;
    }

    private void initFactories(IConfigurationElement[] elements) {
        for (IConfigurationElement element : elements) {
            try {
                factories.add(createFactory(element));
            } catch (CoreException e) {
                Logger.getLogger(getClass()).error(e);
            }
        }
    }
}
