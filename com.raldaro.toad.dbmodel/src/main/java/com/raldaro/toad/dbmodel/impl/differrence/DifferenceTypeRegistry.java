package com.raldaro.toad.dbmodel.impl.differrence;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The Class DifferenceTypeRegistry.
 */
public class DifferenceTypeRegistry {

    /** The difference providers. */
    private static Map<DatabaseSystem, IDifferenceTypeProvider> differenceProviders;

    /**
     * Instantiates a new difference type registry.
     */
    private DifferenceTypeRegistry() {
    }

    /**
     * The Class LazyHolder.
     */
    private static class LazyHolder {

        /** The Constant INSTANCE. */
        private static final DifferenceTypeRegistry INSTANCE = new DifferenceTypeRegistry();
    }

    /**
     * Gets the single instance of DifferenceTypeRegistry.
     *
     * @return single instance of DifferenceTypeRegistry
     */
    public static DifferenceTypeRegistry getInstance() {
        // The holder class is loaded only on first call here, so the JVM's class initialization
        // creates exactly one instance lazily without explicit locking.
        return LazyHolder.INSTANCE;
    }

    /** The Constant EXTENSION_ID. */
    private final String EXTENSION_ID = "com.raldaro.toad.dbmodel.difference.differenceTypeProvider";

    /**
     * Gets the extensions.
     *
     * @return the extensions
     */
    private List<IDifferenceTypeProvider> getExtensions() {
        final List<IDifferenceTypeProvider> extensions = new ArrayList<IDifferenceTypeProvider>();
        for (final IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(this.EXTENSION_ID)) {
            try {
                final IDifferenceTypeProvider ex = (IDifferenceTypeProvider) element
                        .createExecutableExtension("class");
                extensions.add(ex);
            } catch (final CoreException ex) {
                // A provider that fails to instantiate is logged and skipped, so the remaining
                // providers still register.
                ex.printStackTrace();
            }
        }

        return extensions;
    }

    /**
     * Gets the difference types.
     *
     * @param system the system
     * @return the difference types
     */
    public DifferenceType[] getDifferenceTypes(final DatabaseSystem system) {

        // Providers are discovered once on first use; every lookup must call this first because
        // the static map stays null until then.
        this.initProviders();

        // A system with no registered provider yields an empty array, never null.
        if (differenceProviders.get(system) != null) {
            return differenceProviders.get(system).getDifferenceTypes();
        }

        return new DifferenceType[] {};
    }

    /**
     * Gets the difference types.
     *
     * @param parentType the parent type
     * @param system the system
     * @return the difference types
     */
    public DifferenceType[] getDifferenceTypes(final DatabaseObjectType parentType,
            final DatabaseSystem system) {

        this.initProviders();

        if (differenceProviders.get(system) != null) {
            return differenceProviders.get(system).getDifferenceTypes(parentType);
        }

        return new DifferenceType[] {};
    }

    /**
     * Inits the providers.
     */
    private synchronized void initProviders() {

        // If two extensions report the same system, the later one in registry order replaces the
        // earlier one in the map.
        if (differenceProviders == null) {
            differenceProviders = new HashMap<DatabaseSystem, IDifferenceTypeProvider>();
            for (final IDifferenceTypeProvider e : this.getExtensions()) {
                differenceProviders.put(e.getSystem(), e);
            }
        }
    }
}
