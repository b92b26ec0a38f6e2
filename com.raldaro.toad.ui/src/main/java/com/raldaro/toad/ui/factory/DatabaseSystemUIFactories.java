/*
 * Reads the databaseSystemUIFactory extension point once and indexes each declared UI factory by
 * database system and by version. A lookup tests a system's versions from highest to lowest with
 * isSameOrHigher against the requested version. It falls back to the entry at DEFAULT_VERSION, and
 * then to IDatabaseSystemUIFactory.DEFAULT. Each factory gets Eclipse context injection from the
 * application context before it is stored. The connector and dbo overloads derive a system and
 * version and call the (system, version) lookup.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;

/**
 * Class that maps {@link DatabaseSystem} and {@link Version} to {@link IDatabaseSystemUIFactory}
 */
@SuppressWarnings("rawtypes")
public class DatabaseSystemUIFactories {
    private static class LazyHolder {
        private static final DatabaseSystemUIFactories INSTANCE = new DatabaseSystemUIFactories(Platform.getExtensionRegistry());
    }

    /**
     * Key for factories declared without a version, and the fallback key when no version matches.
     */
    private static final Version DEFAULT_VERSION = new Version(-1, 0, 0);

    private static final String ELEMENT_DB_SYSTEM = "dbSystem";
    private static final String ELEMENT_FACTORY = "factory";
    private static final String ELEMENT_VERSION = "version";
    private static final String EXTENSION_POINT_ID = "com.raldaro.toad.ui.databaseSystemUIFactory";

    public static IDatabaseSystemUIFactory getFactory(DatabaseSystem dbSystem) {
        return getFactory(dbSystem, DEFAULT_VERSION);
    }

    @SuppressWarnings("unchecked")
    public static IDatabaseSystemUIFactory getFactory(DatabaseSystem dbSystem, Version version) {
        // An unknown system gets a one-entry map holding DEFAULT, so the steps below still return
        // a factory.
        Map<Version, IDatabaseSystemUIFactory> fs = getInstance().factories.getOrDefault(dbSystem,
                Map.of(DEFAULT_VERSION, IDatabaseSystemUIFactory.DEFAULT));
        // Keys are sorted descending and the first that passes isSameOrHigher wins. With keys
        // 19.0.0 and 12.0.0, 19.0.0 is tested first. If none passes, DEFAULT_VERSION is used.
        Version keyVersion = fs.keySet().stream().sorted((o1, o2) -> o2.compareTo(o1)).filter(version::isSameOrHigher)
                .findFirst().orElseGet(() -> DEFAULT_VERSION);
        // If no unversioned entry exists and nothing matched, the key is absent and the shared
        // DEFAULT is returned.
        return fs.getOrDefault(keyVersion, IDatabaseSystemUIFactory.DEFAULT);
    }

    public static IDatabaseSystemUIFactory getFactory(IConnector cn) {
        return getFactory(cn.getPlatform().getDatabaseSystem(), cn.getVersion());
    }

    public static IDatabaseSystemUIFactory getFactory(IDbo dbo) {
        return getFactory(dbo.getConnector());
    }

    public static DatabaseSystemUIFactories getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * One inner map per database system, holding one factory per declared version.
     */
    private final Map<DatabaseSystem, Map<Version, IDatabaseSystemUIFactory>> factories = new EnumMap<>(DatabaseSystem.class);

    private DatabaseSystemUIFactories(IExtensionRegistry registry) {
        initFactories(registry.getConfigurationElementsFor(EXTENSION_POINT_ID));
    }

    private DatabaseSystem createDatabaseSystem(IConfigurationElement element) {
        return DatabaseSystem.getDatabaseSystemFromString(element.getAttribute(ELEMENT_DB_SYSTEM));
    }

    private IDatabaseSystemUIFactory createFactory(IConfigurationElement element) throws CoreException {
        IDatabaseSystemUIFactory factory = (IDatabaseSystemUIFactory) element.createExecutableExtension(ELEMENT_FACTORY);
        // Uses the application context from E4Services, so the application model must exist when
        // the registry is first built.
        ContextInjectionFactory.inject(factory, E4Services.getMApplication().getContext());
        return factory;
    }

    private Version createVersion(IConfigurationElement element) {
        final String version = element.getAttribute(ELEMENT_VERSION);
        // A missing or blank version attribute files the factory under the fallback key.
        if (Str.isBlank(version))
            return DEFAULT_VERSION;
        return Version.create(version);
    }

    private void initFactories(IConfigurationElement[] elements) {
        for (IConfigurationElement element : elements) {
            try {

                DatabaseSystem dbSystem = createDatabaseSystem(element);
                // The inner map is created before createFactory runs. A system whose only factory
                // fails to load therefore keeps an empty map, and lookups for it return DEFAULT.
                if (!factories.containsKey(dbSystem)) {
                    factories.put(dbSystem, new HashMap<>());
                }

                factories.get(dbSystem).put(createVersion(element), createFactory(element));

            } catch (CoreException e) {
                // A failed element is logged and loading goes on with the next one.
                Logger.getLogger(getClass()).error(e);
            }
        }
    }
}
